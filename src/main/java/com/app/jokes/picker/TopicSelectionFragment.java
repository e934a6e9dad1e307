/*
 * Topic entry screen shown inside FeedsTopicActivity: the user types a topic name, confirms, and
 * the name is sent to JokeService.requestTopic. A successful reply hands the topic's id and name
 * back to the activity through returnTopic. Any error_reason in the reply is shown as a toast and
 * ends the progress indicator. The back button hides the keyboard and asks the activity to hide
 * this screen with showSelection(false). No presenter is used.
 */
package com.app.jokes.picker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.controller.DataCallback;
import com.app.fragment.BaseFragment2;
import com.app.jokes.activity.FeedsTopicActivity;
import com.app.jokes.controller.JokeService;
import com.app.jokes.protocol.TopicInfoP;
import com.app.mvp.BasePresenter;
import com.example.funnyjokeprojects.R;

public class TopicSelectionFragment extends BaseFragment2
{
    private EditText topicEditText;
    private TextView maxSizeView;

    private FeedsTopicActivity topicActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_topselection, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity != null)
        {
            // The host must be a FeedsTopicActivity; this reference serves the back action, the
            // keyboard service and the return of the chosen topic.
            topicActivity = (FeedsTopicActivity) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setTitle("话题选择");
        setLeftButton(R.drawable.icon_back_finish, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                if (topicActivity != null)
                {
                    topicActivity.showSelection(false);
                }
            }
        });

        setRightButton("确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only surrounding whitespace is trimmed, so a name made only of spaces is
                // rejected while inner spaces are kept.
                String topic = topicEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(topic))
                {
                    // The progress shown here is hidden by requestDataFail when the reply carries
                    // an error_reason.
                    showProgress("", true);
                    JokeService.getInstance().requestTopic(topic, topicCallback);
                }
                else
                {
                    showToast("话题不能为空!");
                }
            }
        });

        topicEditText = (EditText) findViewById(R.id.edit_content);
        maxSizeView = (TextView) findViewById(R.id.txt_max_size);

        topicEditText.addTextChangedListener(textWatcher);

    }

    void hideKeyboard()
    {
        if (this.topicActivity != null)
        {
            InputMethodManager imm = (InputMethodManager) topicActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the window has a focused view with a window token;
            // with nothing focused the call is skipped.
            if (this.getActivity().getCurrentFocus() != null && this.getActivity().getCurrentFocus().getWindowToken() != null)
            {
                imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };
    /**
     * 获取话题结果
     */
    private DataCallback<TopicInfoP> topicCallback = new DataCallback<TopicInfoP>()
    {
        @Override
        public void dataCallback(TopicInfoP object)
        {
            handleTopicInfo(object);
        }

        void handleTopicInfo(TopicInfoP infoP)
        {
            if (infoP != null)
            {
                // Success and error text are checked separately, so a successful reply with a
                // non-empty error_reason both returns the topic and shows the text; a null reply
                // does nothing.
                if (infoP.isErrorNone())
                {
                    onTopicLoaded(infoP);
                }
                if (!TextUtils.isEmpty(infoP.getError_reason()))
                {
                    requestDataFail(infoP.getError_reason());
                }
            }
        }
    };

    void onTopicLoaded(TopicInfoP topic)
    {
        // Requires topicActivity, which onAttach sets.
        topicActivity.returnTopic(topic.getId(), topic.getName());
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // Returning null means this fragment has no presenter.
        return null;
    }

    /**
     * 数据请求失败
     *
     * @param error 失败原因
     */
    @Override
    public void requestDataFail(String error)
    {
        // Used both for failures reported by the base class and for an error_reason from the topic
        // reply.
        showToast(error);
        hideProgress();
    }
}
