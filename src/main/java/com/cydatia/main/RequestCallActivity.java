/*
 * Test screen for starting a voice call: the user first loads a target user by numeric id, then
 * requests a call to that user. loadTargetUser fills targetUser from UserController.getUserDetail.
 * requestVoiceCall then combines the server's call reply with targetUser and with selfUser, read
 * from the current user at creation, into a CallInfoForm for CallActivity. The request button does
 * nothing until a target has been loaded successfully.
 */
package com.cydatia.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.SimpleCoreActivity;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.form.CallInfoForm;
import com.app.checker.ResultChecker;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VoiceCallP;
import com.app.util.Logger;
import com.app.yuewangame.CallActivity;
import com.yuewan.main.R;

public class RequestCallActivity extends SimpleCoreActivity {

    private EditText uidEdit;
    private Button requestUserButton;
    private Button requestButton;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_request_call);
        requestUserButton = (Button) findViewById(R.id.btn_requestuser);
        requestButton = (Button) findViewById(R.id.btn_request);
        uidEdit = (EditText) findViewById(R.id.edt_uid);
        requestUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int uid;
                try {
                    // An empty field falls back to id 100 and "42" loads user 42. Non-numeric text
                    // such as "abc" makes parseInt throw, so the click returns without a request.
                    uid = uidEdit.getText() != null && uidEdit.getText().toString().length() > 0 ?Integer.parseInt(uidEdit.getText().toString()):100;
                } catch (NumberFormatException e) {
                    return;
                }
                loadTargetUser(uid);
            }
        });
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // targetUser is only set after a successful detail load, so pressing this first
                // does nothing.
                if (targetUser != null) {
                    requestVoiceCall(targetUser.getId());
                }
            }
        });
        selfUser = UserController.getInstance().getCurrentUser();
    }

    public void requestVoiceCall(int targetUserId) {
        UserController.getInstance().startVoiceCall(targetUserId, new DataCallback(){

            @Override
            public void dataCallback(Object object) {
                handleVoiceCall((VoiceCallP)object);
            }

            public void handleVoiceCall(VoiceCallP voiceCallP){
                // The call form is built and CallActivity opened only when checkResult accepts the
                // reply; otherwise nothing more happens.
                ResultChecker resultChecker = new ResultChecker(-1);
                if(resultChecker.checkResult(voiceCallP, false)){
                    //on call success
                    CallInfoForm callInfoForm = new CallInfoForm();
                    if (targetUser != null) {
                        // Channel fields come from the server reply; the avatar and nickname pairs
                        // come from selfUser as caller and targetUser as callee.
                        callInfoForm.chanle_name = voiceCallP.channel_name;
                        callInfoForm.channel_key = voiceCallP.channel_key;
                        callInfoForm.receiver_channel_key = voiceCallP.receiver_channel_key;
                        callInfoForm.from_avatar = selfUser.getAvatar_small_url();
                        callInfoForm.from_nickname = selfUser.getNickname();
                        callInfoForm.to_avatar = targetUser.getAvatar_small_url();
                        callInfoForm.to_nickname = targetUser.getNickname();
                        callInfoForm.to_user_id = targetUser.getId();
                        Logger.d("sz","request=="+callInfoForm.toString());
                    }
                    // goTo sits outside the targetUser check, so with a null targetUser the form
                    // is passed with its fields unset.
                    goTo(CallActivity.class, callInfoForm);
                }
            }
        });
    }
    public void loadTargetUser(int userId) {
        UserController.getInstance().getUserDetail(userId, new DataCallback() {

             @Override
             public void dataCallback(Object object) {
                 handleTargetUser((UserDetailP) object);
             }

             // A reply that fails the check leaves any previously loaded target in place.
             public void handleTargetUser(UserDetailP UserDetailP) {
                 ResultChecker resultChecker = new ResultChecker(-1);
                 if (resultChecker.checkResult(UserDetailP, false)) {
                     // 保存目标用户
                     targetUser = UserDetailP;
                 }
             }

         }
        );

    }

    /**
     * selfUser is read once in onCreateContent and supplies the caller side of the call form.
     */
    private UserDetailP selfUser;
    private UserDetailP targetUser;

}
