/*
 * Lets the user edit their profile and save the changes. loadUserInfo asks the presenter for the
 * profile, and showUserInfo stores it in userInfo, rebuilds the paged album grid and fills the
 * text rows. Each picker, popup or child-screen result writes its change into editedProfile,
 * updates the matching row and sets edited. Save sends editedProfile to the presenter only when it
 * differs from userInfo, and onSaveSuccess then sets RESULT_OK and finishes. Back, from the finish
 * icon or the back key, asks for confirmation in a dialog once edited is set.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.DataCallback;
import com.app.form.InfoForm;
import com.app.imagePicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageChooseActivity;
import com.app.imagePicker.ui.ImagePreviewDelActivity;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.PubInfoConst;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AlbumB;
import com.app.util.FileNameUtil;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.adapter.AlbumAdapter;
import com.app.yuewangame.adapter.PagerAdapter2;
import com.app.yuewangame.iview.EditProfileView;
import com.app.yuewangame.presenter.EditProfilePresenter;
import com.app.yuewangame.widget.NoViewpager;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.umeng.analytics.d_2;
import com.yuewan.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EditProfileActivity extends CameraActivity implements View.OnClickListener,EditProfileView {

    CircleImageView avatarView;
    LinearLayout nicknameLayout;
    LinearLayout birthdayLayout;
    TextView birthdayText;
    LinearLayout heightLayout;
    TextView heightText;
    LinearLayout cityLayout;
    TextView cityText;
    LinearLayout signLayout;
    TextView signText;
    UserDetailP userInfo;
    EditProfilePresenter presenter;
    AlbumAdapter albumAdapter;
    ArrayList<ImageItem> albums;
    ImageView finishButton;
    TextView saveText;
    TextView sexText;
    LinearLayout pagerLayout;
    ImageLoader imageLoader = new ImageLoader(0);
	/**
	 * Number of album cells on each grid page. setupAlbums divides the album list by it to get
	 * pageCount and hands it to each page's AlbumAdapter together with the page index.
	 */
	private int pageSize = 6;
	/**
	 * Page count from the last setupAlbums run. The page-change listener loops over it to recolour
	 * the indicators.
	 */
	private int pageCount;
	
	private LinearLayout pointsContainer;
	private NoViewpager viewPager;
	private List<View> pageViews;
	private PopupWindow sexPopup;
	private View sexPopupView;
	/**
	 * Holds one indicator per page and is created only when pageCount is above 1. onPageSelected
	 * indexes it from 0 to pageCount - 1.
	 */
	private ImageView[] pointViews;
	private LinearLayout sexLayout;
	private ImageView sexImage;
	private TextView voiceText;
	private View voiceLayout;

    @Override
    public BasePresenter getPresenter() {
        // Returns the same lazily created instance as getProfilePresenter, so this class and its
        // base share one presenter.
        return  getProfilePresenter();
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editprofile);
        super.onCreateContent(savedInstanceState);
        d_2.c(this, "editinfo");

        setTitle("");
        // initViews and setListeners look up views in the layout set above, so they must run after
        // setContentView.
        initViews();
        setListeners();
    }

    /**
     * Creates the presenter on first use and returns the cached one on later calls.
     */
    public EditProfilePresenter getProfilePresenter() {
        if (presenter == null) {
            presenter = new EditProfilePresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        d_2.c(this, "editinfo");

    }
    private void loadUserInfo(){
        // Reads the presenter field directly, so getProfilePresenter must already have created it.
        // The loaded profile comes back through showUserInfo.
        presenter.loadProfile();
    }

    private void initViews() {
        // editedProfile starts empty and collects only the fields the user changes. userInfo holds
        // the last loaded profile, and the save button compares the two with equals.
        editedProfile = new UserDetailP();

        avatarView = (CircleImageView) findViewById(R.id.img_edit_profile_photo);
        nicknameLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_nickname);
        birthdayLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_birthday);
        sexText =(TextView) findViewById(R.id.tv_sex);
        // Each row is a LinearLayout whose second child is the value TextView. The row layouts
        // must keep that child order.
        birthdayText = (TextView)birthdayLayout.getChildAt(1);
        heightLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_height);
        heightText = (TextView)heightLayout.getChildAt(1);
        cityLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_city);
        cityText = (TextView)cityLayout.getChildAt(1);
        signLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_sign);
        signText = (TextView)signLayout.getChildAt(1);
        viewPager=(NoViewpager) findViewById(R.id.view_edit_pager);
        pointsContainer=(LinearLayout) findViewById(R.id.points);
        saveText = (TextView)findViewById(R.id.txt_edit_sava);
        finishButton = (ImageView)findViewById(R.id.img_edit_finish);
        pagerLayout = (LinearLayout)findViewById(R.id.rl_edit_pager);
        sexLayout = (LinearLayout)findViewById(R.id.ll_profile_sex);
        sexImage = (ImageView)findViewById(R.id.img_edit_sex);
        userInfo = new UserDetailP();
        albums = new ArrayList<>();
 		placeholders.add("");
 		placeholders.add("");
 		
 		ViewGroup.LayoutParams rlParams = pagerLayout.getLayoutParams();
 		// Sizes the pager to two thirds of the screen width plus 30 pixels. On a 1080-pixel screen
 		// that is 1080 / 3 * 2 + 30 = 750. Integer division runs before the multiply.
 		rlParams.height = ScreenUtil.getScreenWidth(this) / 3 * 2 + 30;
 		pagerLayout.setLayoutParams(rlParams);
 		voiceText = (TextView)findViewById(R.id.tv_personal_voice);
 		voiceLayout = findViewById(R.id.ll_edit_personal_voice);
    }

    private void setListeners(){
        avatarView.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// A fresh form carries the current value to the child screen. The edited value returns
    	// through onActivityResult and applyFormResult.
    	InfoForm form = new InfoForm();
        switch (v.getId()){
        	case R.id.ll_edit_personal_voice:
        		form.setVoice_url(userInfo.getVoice_file_url());
        		form.setDuration(userInfo.getVoice_duration());
        		goToForResult(RecorderVoiceActivity.class, form, REQUEST_CODE_VOICE);
        		break;
            case R.id.img_edit_finish:
                handleBack();
                break;
            case R.id.ll_profile_sex:
            	// The popup is built on the first tap only. Later taps show the same instance with
            	// whatever radio state it last had.
            	if(sexPopup == null){
            		showSexPopup();
            	}
            	sexPopup.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
            	break;
            case R.id.img_edit_profile_photo:
            	// takePicture passes the cropped image path back through this callback. A null
            	// result leaves the avatar unchanged.
            	DataCallback callback = new DataCallback() {
				
					@Override
					public void dataCallback(Object obj) {
						if(obj != null){
							setAvatar((String)obj);
						}
					}
				};
				takePicture(callback, CropActivity.class, 0);
                break;
            case R.id.tv_edit_profile_nickname:
                form.setName(userInfo.getNickname());
                // This literal equals REQUEST_CODE_NICKNAME. onActivityResult does not check
                // request codes, so any RESULT_OK form goes through applyFormResult.
                goToForResult(ChangeNickNameActivity.class, form, 110);
                break;
            case R.id.tv_edit_profile_sign:
            	form.setMonologue(userInfo.getMonologue());
                goToForResult(SignatureActivity.class, form, 120);
                break;
            case R.id.tv_edit_profile_city:
                showCityPicker();
                break;
            case R.id.tv_edit_profile_height:
                showHeightPicker();
                break;
            case R.id.tv_edit_profile_birthday:
                showBirthdayPicker();
                break;
            case R.id.txt_edit_sava:
                // If editedProfile equals the loaded profile, there is nothing to send and the
                // screen just closes.
                if(!userInfo.equals(editedProfile)){
                    presenter.saveProfile(editedProfile);
                } else{
                    finish();
                }
                break;
        }

    }
    private void handleBack(){
    	// edited is set only by change handlers. An unchanged screen closes at once, while a
    	// changed one must be confirmed in the dialog.
    	if(edited){
    		showDiscardDialog();
    	}else{
    		finish();
    	}
    }
    void applyFormResult(InfoForm form){
 	 
        // Applies only the fields the child screen filled. A monologue counts when it is non-null,
        // even if empty, so the signature can be cleared. A voice counts only with a non-empty URL
        // and a positive duration.
        if(!TextUtils.isEmpty(form.getName())) {
        	editedProfile.setNickname(form.getName());
            ((TextView)nicknameLayout.getChildAt(1)).setText(form.getName());
            edited = true;
        }
        if(form.getMonologue() != null){
            editedProfile.setMonologue(form.getMonologue());
            signText.setText(form.getMonologue());
            edited = true;
        }
        if(!TextUtils.isEmpty(form.getVoice_url()) && form.getDuration() > 0){
        	editedProfile.setVoice_file_url(form.getVoice_url());
        	editedProfile.setVoice_duration(form.getDuration());
        	voiceText.setText("");
        	edited = true;
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent carries no form, so the method returns before looking at the result code.
		if(data == null){
			return;
		}
		if(resultCode == RESULT_OK){
			// Child screens return their InfoForm as a Serializable under the "data" key.
			InfoForm form = (InfoForm)data.getSerializableExtra("data");
			if(form != null){
				applyFormResult(form);
			}
		}else if(resultCode == 1005 || resultCode == 1004){   // 1004: the picker uploaded photos to the album
			// Either code reloads the whole profile, so showUserInfo rebuilds the album pages from
			// the fresh data.
			loadUserInfo();
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		// Only the back key is consumed and routed to handleBack. Every other key returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			handleBack();
			eventConsumed = true;
		}
		return eventConsumed;
	}

    private void showHeightPicker(){
        final List heights = new ArrayList();
        // Options are the strings "145" to "200", 56 entries in all.
        for(int i = 145;i<=200;i++){
    		heights.add(i+"");
    	}
        int default_h = 0;
        // If no height has been picked yet, the loaded height is copied into editedProfile so the
        // picker can start on it.
        if(editedProfile.getHeight()==0&&userInfo.getHeight()!=0){
        	editedProfile.setHeight(userInfo.getHeight());
        }
    	// Finds the start index by matching the height as text. A height of 170 gives index 25,
    	// and 0 or any value outside 145..200 leaves index 0.
    	if(editedProfile.getHeight()>0){
    		for(int i = 0;i<heights.size();i++){
    			if((editedProfile.getHeight()+"").equals(heights.get(i))){
    				default_h = i ;
    				break;
    			}
    		}
    	}
        OptionsPickerView view = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
            	// The chosen option is stored as an int and shown as its string.
            	editedProfile.setHeight(Integer.parseInt(((String)heights.get(options1)).replace("", "")));
                edited = true;
            	heightText.setText((String)heights.get(options1));
            }
        }).a();
        view.a(default_h);
        view.a(heights);
        view.e();
    }

    private void showBirthdayPicker(){
		Calendar selectedDate = Calendar.getInstance();
		if(!TextUtils.isEmpty(userInfo.getBirthday())){
			// Starts on the edited birthday if one was picked, otherwise on the loaded one.
			selectedDate.setTime(parseBirthday(AppUtils.isEmpty(editedProfile.getBirthday())?userInfo.getBirthday():editedProfile.getBirthday()));
		}else{
			// With no loaded birthday, the unparseable text makes parseBirthday return the current
			// date.
			selectedDate.setTime(parseBirthday(""));
		}
		Calendar startDate = Calendar.getInstance();
		// The selectable range runs from 1 January 1900 to today.
		startDate.set(1900, Calendar.JANUARY, 1);
		Calendar endDate = Calendar.getInstance();
		// Re-sets the date fields to today's values, which getInstance already holds. The time of
		// day is kept.
		endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
		new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void a(Date date, View v) {//选中事件回调
				// Uses the same yyyy-MM-dd pattern as parseBirthday, so a stored birthday can be
				// parsed back as the picker's start date.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				birthdayText.setText(sdf.format(date));
                edited = true;
				editedProfile.setBirthday(sdf.format(date));
			}
		})
				.a(Type.YEAR_MONTH_DAY).j(0xFF444444)
				.i(20)
				.a(selectedDate)
				.a(startDate, endDate)
				.a("", "", "", "", "", "")
				.a().e();
    }

	/**
	 * Only ParseException is caught. In that case the Date created before the try is returned.
	 */
	private Date parseBirthday(String string){
		// falls back to the current date when the text cannot be parsed
		Date date = new Date();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			date = format.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
    private void showCityPicker(){
        // PROVINCES and CITYS are parallel arrays: CITYS[i] lists the cities of PROVINCES[i]. The
        // second wheel index is therefore looked up in the list at the first wheel index.
        final List provinces = Arrays.asList(PubInfoConst.PROVINCES);
        final List cities = new ArrayList();
        for (int i=0;i<PubInfoConst.CITYS.length;i++ ){
            cities.add(Arrays.asList(PubInfoConst.CITYS[i]));
        }
        OptionsPickerView view = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                // The row shows "province-city", while the two names are stored in separate
                // fields.
                cityText.setText((String)provinces.get(options1)+"-"+(String)(((List)cities.get(options1)).get(option2)));
                editedProfile.setProvince_name((String)provinces.get(options1));
                editedProfile.setCity_name((String)(((List)cities.get(options1)).get(option2)));
                edited = true;
            }
        }).a();
        view.a(provinces, cities);
        view.e();
    }

    @Override
    public void showUserInfo(UserDetailP info) {
        // Replaces the baseline that the save button compares against, then rebuilds the albums
        // and rows. editedProfile is not reset, so earlier edits survive a reload.
        userInfo = info;
        fillAlbums(info);
        bindUserInfo(info);
    }
    private void fillAlbums(UserDetailP userinfo) {
    	 if(albums!=null){
    		 // Index 0 is an empty item, the cell whose tap opens the image chooser. Real photos
    		 // start at index 1, so a profile with three photos yields four items.
    		 albums.clear();
    		 albums.add(new ImageItem(""));
    	 }
         for (int i = 0; i < userinfo.getAlbums().size(); i++) {
             albums.add(new ImageItem(((AlbumB) userinfo.getAlbums().get(i)).getImage_url(),((AlbumB) userinfo.getAlbums().get(i)).getId()));
         }
         setupAlbums();
	}
	public void bindUserInfo(UserDetailP userinfo){
    	// A sex of 0 shows the woman icon and any other value the man icon. The popup instead
    	// treats both 0 and 2 as women.
    	if(userinfo.getSex()==0){
    		sexImage.setImageResource(R.drawable.edit_woman);
    	}else{
    		sexImage.setImageResource(R.drawable.edit_man);
    	}
    	if(userinfo.getHeight()>0){
    		heightText.setText(userinfo.getHeight()+"");
    	}else{
    		heightText.setText("");
    	}
    	signText.setText(!TextUtils.isEmpty(userinfo.getMonologue())?userinfo.getMonologue():"");
    	// The city row is written only when at least one name is non-empty. Otherwise it keeps its
    	// previous text.
    	if(!TextUtils.isEmpty(userinfo.getProvince_name())||!TextUtils.isEmpty(userinfo.getCity_name())){
    		cityText.setText(userinfo.getProvince_name()  + "-" + userinfo.getCity_name());
    	}
        imageLoader.displayImage(userinfo.getAvatar_url(), avatarView, R.drawable.img_default_photo);
        voiceText.setText(userinfo.isHaveVoiceUrl()?"":"");
        ((TextView)nicknameLayout.getChildAt(1)).setText(!TextUtils.isEmpty(userinfo.getNickname())?userinfo.getNickname():"");
        birthdayText.setText(!TextUtils.isEmpty(userinfo.getBirthday())?userinfo.getBirthday():"");
    }

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// Requests the profile once the base creation steps are done.
		loadUserInfo();
	}

    @Override
    public void onSaveSuccess() {
        HashMap<String, String> infos = new HashMap<>();
        d_2.a(getActivity(), "", infos);
        // Sets RESULT_OK for the caller and removes the file at uploadPath if a path is recorded,
        // then closes.
        setResult(RESULT_OK);
        if(!AppUtils.isEmpty(uploadPath)){
        	FileNameUtil.deleteFile(uploadPath);
        }
        finish();
    }
    /**
     * 初始化相册列表
     */
    private void setupAlbums() {

		// An empty list gives a ceiling of 0, so one page is added to keep a page on screen.
		// Otherwise the count is ceil(size / 6): 7 items give 2 pages and 6 give 1.
		if(albums.size()==0){
			pageCount=(int) Math.ceil(albums.size() * 1.0 / pageSize)+1;
		}else{
			pageCount=(int) Math.ceil(albums.size() * 1.0 / pageSize);
		}
		pageViews = new ArrayList<View>();
		// One list is shared by every page's click handler and is refilled on each tap.
		final ArrayList<ImageItem> selected = new ArrayList<>();

		for (int index = 0; index < pageCount; index++) {
			final NoScrollGridView gridView = (NoScrollGridView) View
					.inflate(this, R.layout.item_edit_gridview, null);
			// Each page gets its own adapter built from the full list and its page index. The
			// albumAdapter field ends up holding the last page's adapter.
			albumAdapter = new AlbumAdapter(albums, this,index,pageSize);
			gridView.setAdapter(albumAdapter);
			gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter's item id, not the grid position, is used as the index into
					// albums. Id 0 is therefore the chooser cell on any page.
					int positiont = (int) gridView.getItemIdAtPosition(position);
					if (positiont == 0) {
						selected.clear();
						// Copies the photos after the chooser cell, so the chooser opens with the
						// current album preselected and isUpload false.
						for (int i = 1; i < albums.size(); i++) {
							selected.add(albums.get(i));
						}
						Intent gridIntent = new Intent(EditProfileActivity.this, ImageChooseActivity.class);
						gridIntent.putExtra("extra_image_items", selected);
						gridIntent.putExtra("isUpload", false);
						startActivityForResult(gridIntent, REQUEST_CODE_PICK_IMAGE);
					} else {
						selected.clear();
						for (int i = 1; i < albums.size(); i++) {
							selected.add(albums.get(i));
						}
						Intent previewIntent = new Intent(EditProfileActivity.this, ImagePreviewDelActivity.class);
						previewIntent.putExtra("extra_image_items", selected);
						// Subtracts 1 to skip the chooser cell in the list passed on. Item id 3
						// previews the third photo, at position 2 of selected.
						previewIntent.putExtra("selected_image_position", (positiont - 1));
						startActivityForResult(previewIntent, REQUEST_CODE_PREVIEW_IMAGE);
					}
				}
			});
			pageViews.add(gridView);
		}
		viewPager.setAdapter(new PagerAdapter2(pageViews));
		// Clears old indicators first so that repeated profile loads do not stack them.
		pointsContainer.removeAllViews();
		// Indicators appear only for more than one page, with the first one shown as current.
		if (pageCount > 1) {
			pointViews = new ImageView[pageCount];
			for (int i = 0; i < pageCount; i++) {
				pointViews[i] = new ImageView(this);
				if (i == 0) {
					pointViews[i].setImageResource(R.drawable.edit_profile_round);
				} else {
					pointViews[i].setImageResource(R.drawable.edit_profile_round_stauts);
				}
				pointViews[i].setPadding(8, 8, 8, 8);
				pointsContainer.addView(pointViews[i]);
			}
		}
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Highlights the indicator of the selected page and dims all the others.
				for (int i = 0; i < pageCount; i++) {
					if (i == position) {
						pointViews[i].setImageResource(R.drawable.edit_profile_round);
					} else {
						pointViews[i].setImageResource(R.drawable.edit_profile_round_stauts);
					}
				}
			}
		});
    }
    /**
     * Set true by each change handler and never cleared in this class. handleBack reads it to
     * decide whether to confirm.
     */
    private boolean edited;
    Dialog dialog;
	View dialogView;
	String avatarFile = null;
	public void showDiscardDialog(){
		// The dialog and its view are created once and reused. The listeners and text are set
		// again on every call.
		if(dialog==null){
			dialog=new Dialog(this, com.app.hx.R.style.custom_dialog2);
		}
		if(dialogView==null){
			dialogView = LayoutInflater.from(this).inflate(
					R.layout.pop_details_delete, null, false);
		}
		dialog.setContentView(dialogView);
		Button cancelTv = (Button)dialogView.findViewById(R.id.btn_pop_cancel);
		Button closeTv = (Button)dialogView.findViewById(R.id.btn_pop_define);
		TextView promt = (TextView)dialogView.findViewById(R.id.txt_center_content);
		promt.setText("你已修改个人信息，是否放弃修改？");
		closeTv.setText("");
		cancelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismissDiscardDialog();
			}
		});
		
		// Confirming closes the screen without saving editedProfile.
		closeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.setCancelable(true);
		dialog.show();
		// Window attributes are applied after show(): the dialog is centred, 80% of the screen
		// width (864 px on a 1080 px screen) and wraps its height.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = (int) (ScreenUtil.getScreenWidth(this) * 0.8);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
	}
	public void dismissDiscardDialog(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	UserDetailP editedProfile;
	/**
	 * Request codes for the album chooser and preview. onActivityResult branches only on result
	 * codes, never on these values.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 100;
	public static final int REQUEST_CODE_PREVIEW_IMAGE = 101;
	private static final int REQUEST_CODE_NICKNAME = 110;
	private static final int REQUEST_CODE_SIGNATURE = 120;
	public static final int REQUEST_CODE_VOICE = 234;
	public static final int REQUEST_CODE_VOICE_EDIT = 235;
	public static final String RECORDER_VOICE_FILE = "recorder_voice_file";
	public static final String RECORDER_VOICE_DURATION = "RECORDER_VOICE_DURATION";
	private String uploadPath;
	private List<String> placeholders = new ArrayList<>();
	void setAvatar(String path){
		// Stores the local path as the avatar file to save and shows it at once from its URI.
		if(path != null){
			editedProfile.setAvatar_file(path);
			avatarView.setImageURI(Uri.parse(path));
			edited = true;
		}
	}
	@Override
	public void startRequestData() {
		// Shows a progress dialog while a presenter request runs. requestDataFinish hides it
		// again.
		showProgress(getString(R.string.txt_progress));
	}
	@Override
	public void requestDataFail(String content) {
		// After the message toast, it runs the normal finish path so the progress is hidden on
		// failure too.
		showToast(content);
		requestDataFinish();
	}
	@Override
    public void requestDataFinish() {
        super.requestDataFinish();
		// Hides the right title button and the progress dialog after each request.
		hiddenRight();
        hideProgress();
	}
	private void showSexPopup() {
		
		sexPopupView = View.inflate(this,R.layout.pop_edit_sex, null);
		// The popup spans the full width and wraps its height. It has a translucent background and
		// closes when the user touches outside it.
		sexPopup = new PopupWindow(sexPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x90000000);
		sexPopup.setBackgroundDrawable(dw);
		sexPopup.setOutsideTouchable(true);
		sexPopup.setAnimationStyle(com.app.hx.R.style.animation_camera_pop_menu);
		Button cancleButton = (Button) sexPopupView.findViewById(com.app.hx.R.id.btn_cancle);
		final RadioButton man = (RadioButton) sexPopupView.findViewById(R.id.rbtn_man);
		final RadioButton women = (RadioButton) sexPopupView.findViewById(R.id.rbtn_women);
		RadioGroup sexGroup = (RadioGroup) sexPopupView.findViewById(R.id.rgroup_pop);
		// Seeds the edited sex from the loaded profile on first build. Values 0 and 2 check women,
		// and any other value checks man.
		editedProfile.setSex(userInfo.getSex());
		if(editedProfile.getSex()==0||editedProfile.getSex()==2){
			man.setChecked(false);
			women.setChecked(true);
		}else{
			man.setChecked(true);
			women.setChecked(false);
		}
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Man stores 1 and woman stores 0. The header icon is updated and the popup closes
				// after either choice.
				if(checkedId==man.getId()){
					man.setChecked(true);
					women.setChecked(false);
					editedProfile.setSex(1);
					edited = true;
					sexImage.setImageResource(R.drawable.edit_man);
				}else{
					sexImage.setImageResource(R.drawable.edit_woman);
					man.setChecked(false);
					women.setChecked(true);
					editedProfile.setSex(0);
					edited = true;
				}
				sexPopup.dismiss();
			}
		});
		cancleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the popup without touching the stored sex.
				sexPopup.dismiss();
			}
		});
	}
}
