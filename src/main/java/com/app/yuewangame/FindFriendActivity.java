/*
 * Looks up another user by an entered ID. The find button is enabled only while the field has
 * text, and a tap runs the text through InputUtils.extractNumber and passes the result to the
 * presenter. The presenter answers through showMessage or onFriendFound. A found ID equal to the
 * current user opens DetailsActivity without a form, and any other ID opens it with a UserForm
 * carrying that ID.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.utils.InputUtils;
import com.app.yuewangame.iview.FindFriendView;
import com.app.yuewangame.presenter.FindFriendPresenter;
import com.yuewan.main.R;

public class FindFriendActivity extends YWBaseActivity implements FindFriendView{
	
	private FindFriendPresenter presenter;
	private EditText inputFriendId;
	private Button findButton;

	@Override
	protected BasePresenter getPresenter() {
		return getFriendPresenter();
	}
	/**
	 * Creates the presenter on first use. getPresenter returns the same instance, and the click
	 * handler reads the field directly.
	 */
	protected FindFriendPresenter getFriendPresenter(){
		if(presenter==null){
			presenter=new FindFriendPresenter(this);
		}
		return presenter;
	}
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_friend);
		super.onCreateContent(savedInstanceState);
		setTitle("");
		setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		inputFriendId = (EditText) findViewById(R.id.input_friend_id);
		findButton=(Button) findViewById(R.id.friend_find);
	}
	
	@Override
	protected void addViewAction() {
		inputFriendId.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button state is recomputed on every edit, so clearing the field disables the
				// button again.
				if(TextUtils.isEmpty(s.toString())){
					findButton.setEnabled(false);
				}else{
					findButton.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		findButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = InputUtils.extractNumber(inputFriendId.getText()
						.toString());
				presenter.findUser(input);
			}
		});
	}
	@Override
	public void showMessage(String msg) {
		showToast(msg);
	}
	@Override
	public void onFriendFound(int user_id) {
		if(user_id==presenter.getCurrentUser().getId()){
			goTo(DetailsActivity.class);
		}else{
			UserForm form = new UserForm();
			form.user_id = user_id;
			goTo(DetailsActivity.class, form);
		}
		
	}
	
}
