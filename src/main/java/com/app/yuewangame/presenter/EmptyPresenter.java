/*
 * A presenter bound to no view; getView always returns null.
 */
package com.app.yuewangame.presenter;

import com.app.iview.BaseView2;
import com.app.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter {
	@Override
	public BaseView2 getView() {
		return null;
	}
}
