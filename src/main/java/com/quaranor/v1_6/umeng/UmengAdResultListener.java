/*
 * Receives the status code of the ad preload started in ContainerUmengActivity and takes no action
 * on it.
 */
package com.quaranor.v1_6.umeng;

class UmengAdResultListener implements com.umeng.newxp.c.b_2.f {
		final ContainerUmengActivity.UmengFragment hostFragment;
	    UmengAdResultListener(ContainerUmengActivity.UmengFragment hostFragment){
			this.hostFragment = hostFragment;
		}

		@Override
		public void a(int status) {
		}
	}
