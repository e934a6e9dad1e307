/*
 * Shows the three popups of the sign-in feature: a sign prompt, a list of explanation lines, and a
 * confirmation for a paid late sign-in. The sign prompt is built anew on every showSignDialog
 * call, while the explanation and late sign-in dialogs are built once, on first use, and then
 * reused. Submitting the prompt calls the SignSubmitListener set through setSignSubmitListener.
 * Confirming the late sign-in calls the SignSupplementListener passed to that showSupplement call.
 */
package com.app.cydatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hx.R;
import com.app.model.protocol.bean.SignDayInfoB;

import java.util.List;

public class SignDialog {

    private Context context;

    private Dialog signDialog;

    private Dialog explainDialog;

    private RecyclerView explainList;

    private View closeView;

    /**
     * Read only when the submit button is clicked, so the listener may be set before or after
     * showSignDialog.
     */
    private SignSubmitListener listener;

    private Dialog supplementDialog;


    public SignDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog and replaces the field, so the click handlers below refer to
     * the newest one.
     */
    public void showSignDialog() {
        signDialog = new Dialog(context, R.style.myDialogTheme);
        View contentView = LayoutInflater.from(context)
                .inflate(com.yuewan.main.R.layout.dialog_home_sing, null);
        final View tvSubmit = contentView.findViewById(com.yuewan.main.R.id.img_sing_submit);
        // This local hides the closeView field, which belongs to the explanation dialog.
        View closeView = contentView.findViewById(com.yuewan.main.R.id.img_sing_close);
        signDialog.setContentView(contentView);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog is cancelled whether or not one is set.
                if (listener != null) listener.onSignSubmit();
                signDialog.cancel();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDialog.cancel();
            }
        });
        if (!signDialog.isShowing()) signDialog.show();

    }

    public void setSignSubmitListener(SignSubmitListener listener) {
        this.listener = listener;
    }

    public interface SignSubmitListener {
        void onSignSubmit();
    }

    /**
     * The parameter has the same name as the RecyclerView field, so the code uses this.explainList
     * for the view and the bare name for the strings.
     */
    public void showExplain(List<String> explainList) {
        if (explainDialog == null) {
            explainDialog = new Dialog(context, R.style.myDialogTheme);
            explainDialog.setContentView(com.yuewan.main.R.layout.dailog_sign_explain);
            this.explainList = (RecyclerView) explainDialog.findViewById(com.yuewan.main.R.id.recycle);
            this.explainList.setLayoutManager(new LinearLayoutManager(context));
            this.explainList.setItemAnimator(new DefaultItemAnimator());
            // Tells the RecyclerView that changes to its items do not change its own size, so it
            // can skip a full layout pass.
            this.explainList.setHasFixedSize(true);

            closeView = explainDialog.findViewById(com.yuewan.main.R.id.img_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    explainDialog.cancel();
                }
            });
        }

        // A new adapter on each call replaces the old one, so only the lines passed now are shown;
        // a null list would fail in getItemCount.
        ExplainAdapter adapter = new ExplainAdapter(explainList);
        this.explainList.setAdapter(adapter);
        explainDialog.show();
    }

    /**
     * The dialog is built once, but the confirm handler is set again below on every call, so it
     * calls this call's listener and not the first one.
     */
    public void showSupplement(int price, SignDayInfoB signDayInfoB, final SignSupplementListener listener) {
        if (supplementDialog == null) {
            supplementDialog = new Dialog(context, R.style.myDialogTheme);
            supplementDialog.setContentView(com.yuewan.main.R.layout.dialog_sign_supplement);
            supplementDialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supplementDialog.cancel();
                }
            });
        }

        // Set outside the null check on purpose; if it were set inside, later calls would fire a
        // listener captured by an earlier call.
        supplementDialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSupplementConfirm();
                supplementDialog.cancel();
            }
        });

        TextView txtContent = (TextView) supplementDialog.findViewById(com.yuewan.main.R.id.tv_content_tip);
        // The price goes into the fixed text, so a price of 20 reads "本次补签20钻石".
        txtContent.setText("本次补签" + price + "钻石");

        TextView txtSupplement = (TextView) supplementDialog.findViewById(R.id.txt_show_msg);
        // signDayInfoB must not be null, since its date is read at once.
        txtSupplement.setText("您正在补签" + signDayInfoB.getDate() + "的签到");

        supplementDialog.show();
    }

    public interface SignSupplementListener {

        void onSupplementConfirm();
    }

    /**
     * A raw adapter, so onBindViewHolder must cast; the cast holds because onCreateViewHolder only
     * returns ExplainViewHolder.
     */
    class ExplainAdapter extends RecyclerView.Adapter {
        private List<String> explains;

        public ExplainAdapter(List<String> explains) {
            this.explains = explains;
        }

        public ExplainViewHolder createExplainHolder(ViewGroup parent, int viewType) {
            return new ExplainViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.yuewan.main.R.layout.item_sign_explain, parent, false));
        }

        public void bindExplain(ExplainViewHolder holder, int position) {
            // Position is below getItemCount, so get never goes out of range.
            holder.explainText.setText(explains.get(position));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            bindExplain((ExplainViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createExplainHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return explains.size();
        }
    }

    /**
     * Looks up the text view once per inflated row, so binding does not search the row's views
     * again.
     */
    class ExplainViewHolder extends RecyclerView.ViewHolder {

        private TextView explainText;

        public ExplainViewHolder(View itemView) {
            super(itemView);
            explainText = (TextView) itemView.findViewById(com.yuewan.main.R.id.tv_explain);
        }
    }
}
