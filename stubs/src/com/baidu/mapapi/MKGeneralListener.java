// Stand-in for the old Baidu map API's MKGeneralListener (result of the key check in BMapManager.init).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetPermissionState(int error);
}
