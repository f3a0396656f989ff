/*
 * Receives a certificate dialog's picked date or its confirmed deletion of an item.
 */
package com.quaranor.v1_5.resume;

public interface CertActions
{
	void onDateFieldSet( String year );

	void onDeleteItem( String deleteSql, int index );
}
