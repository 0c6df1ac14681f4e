/*
 * Presenter for the main view: saves favourite status through DBHelper and forwards refresh and
 * favourite updates to its view.
 */
package dorlefen.dev.main;

import android.content.Context;

import dorlefen.dev.vo.ContentVO;

public class IPresener extends Presenter<IViewMain> {

	DBHelper db1;
	Context ct;

	public IPresener(IViewMain view) {
		super(view);
		ct = view.getAppContext();
		db1 = new DBHelper(ct);
	}

	public void isFov(ContentVO vo, int pos, int status) {
		// Updates the favourite status by the item's id and type.
		db1.updateFov(vo.get_id(), status, vo.getType());

	}

	public void refresh(int pos, int param) {
		view.requestupdate(pos, param);
	}
	public void updatefav(int p){
		view.updateFav(p);
	}

}
