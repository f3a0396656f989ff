package com.quaranor.v1_5.resume;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.DialogHelper;
import com.quaranor.job1001.R;

import java.util.Calendar;
import java.util.Date;

public class CertDialogFragment extends DialogFragment
{

	CertActions listener;

	public void setListener( CertActions listener )
	{
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Bundle args = getArguments();

		Dialog dialog = null;
		int type = args.getInt( "type" );
		Calendar cal;
		DatePickerDialog.OnDateSetListener onDateSetListener;
		// Type 0 is date picking and 1 is delete confirmation, as set by CertInfoFragment.
		switch ( type )
		{
			case 0:
				// Falls back to today unless the argument holds a date that parses.
				String timeString = args.getString( "time" );
				cal = Calendar.getInstance();
				if ( !DateUtil.isInvalidDate( timeString ) )
				{
					Date date = DateUtil.parseDate( timeString );
					if ( date != null )
						cal.setTime( date );
				}
				onDateSetListener = new DateSetHandler( this, cal );
				dialog = new DatePickerDialog( getActivity(), onDateSetListener,
						cal.get( Calendar.YEAR ), cal.get( Calendar.MONTH ),
						cal.get( Calendar.DAY_OF_MONTH ) );
				dialog.setTitle( R.string.date_picker_title );
				break;
			case 2:
				// Type 2 shows a notice alone: the last education cannot be deleted.
				DialogHelper.showQuitDialog( getActivity(),
						R.string.kindly_warn, R.string.last_edus_cannot_del,
						R.string.ok_i_known, -1, -1, new CancelClickListener( this ), null );
				break;
			case 1:
				final int index = args.getInt( "delIndex" );
				final String sql = args.getString( "delId" );
				DialogHelper.showQuitDialog( getActivity(),
						R.string.wariness, R.string.delete_tip_msg,
						R.string.sure, -1, R.string.cancel,
						new ItemClickListener( this, sql, index ), null );
				// the helper shows its own dialog, so none is returned here
				break;
		}
		// Null for the delete types, since the helper shows its own dialog.
		return dialog;
	}

	@Override
	public LayoutInflater getLayoutInflater( Bundle savedInstanceState )
	{
		// The delete types leave no dialog to this fragment: show the helper's, then step out so
		// the next show() can set new arguments.
		if ( getArguments().getInt( "type" ) != 0 )
		{
			setShowsDialog( false );
			onCreateDialog( savedInstanceState );
			getFragmentManager().beginTransaction().remove( this ).commit();
		}
		return super.getLayoutInflater( savedInstanceState );
	}
}
