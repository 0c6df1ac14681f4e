/*
 * Callbacks the presenter uses to reach the main screen.
 */
package dorlefen.dev.main;

import android.content.Context;

public interface IViewMain {
	 Context getAppContext();
	void requestupdate(int pos , int param) ;
	void updateFav(int position);

}
