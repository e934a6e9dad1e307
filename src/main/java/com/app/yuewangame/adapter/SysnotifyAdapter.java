/*
 * Shows system notifications in two row kinds. Plain rows have an avatar, a time and text, which
 * may be HTML with tappable links. News rows have a cover, title, content and time, and a tap
 * opens the item's url in Weex. Refresh and load-more go to the SysNotifyPresenter. appendChats
 * merges each page, sorts all items by created_at, keeps the list pinned to the bottom for a first
 * page, and holds the reading position when later pages arrive. HTML links are handled by
 * SpanTouchListener, which highlights a link while pressed and opens it on release.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.hx.R;
import com.app.image.RoundedTransformation.ImageAlign;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.bean.SysnotifyChatB;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.widget.BaseListAdapter;
import com.app.widget.CircleImageView;
import com.app.yuewangame.iview.SysnotifyCallback;
import com.app.yuewangame.presenter.SysNotifyPresenter;
import com.hyphenate.util.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 系统通知列表Adapter
 */
public class SysnotifyAdapter extends BaseListAdapter<SysnotifyChatB> implements View.OnClickListener {

    private Context context;
    private SysnotifyCallback callback;
    /**
     * One listener is shared by all HTML rows. It holds no per-row state and works only from the
     * touched TextView.
     */
    private SpanTouchListener touchListener = new SpanTouchListener();
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Kept so appendChats can switch the transcript mode and restore the scroll position.
     */
    private final ListView listView;
    private SysnotifyChatP chatPage;
    private SysNotifyPresenter chatPresenter;

    public SysnotifyAdapter(Context context, SysnotifyCallback callback, SysNotifyPresenter chatPresenter, ListView listView) {
        super(listView);
        this.context = context;
        this.callback = callback;
        this.chatPresenter = chatPresenter;
        this.listView = listView;
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);

        inflater = LayoutInflater.from(context);

    }

    /**
     * Empty or plain content types map to type 0 and news maps to type 1. Any other value,
     * text/html included, also falls back to the normal row.
     */
    @Override
    public int getItemViewType(int position) {
        SysnotifyChatB chat=getItemAt(position);
        if (TextUtils.isEmpty(chat.getContent_type())) {
            return 0;
        } else if (chat.getContent_type().equals(SysnotifyChatB.ContentType.TYPE_TXT_PLAIN.getValue())) {
            return 0;
        }
        else if (chat.getContent_type().equals(SysnotifyChatB.ContentType.TYPE_TXT_NEWS.getValue())) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which are 0 and 1, so recycled views are
        // only handed to rows of the same kind.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            convertView = getNormalView(position, convertView, parent);
        } else if (getItemViewType(position) == 1) {
            convertView = getNewsView(position, convertView, parent);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sorts ascending by created_at, so the oldest item is first and the newest is at the bottom.
     * For example, 200 and 100 compare to 100, which puts 100 first.
     */
    private void sortByCreatedAt(List<SysnotifyChatB> msgList) {
        Collections.sort(msgList, new Comparator<SysnotifyChatB>() {
            public int compare(SysnotifyChatB arg0, SysnotifyChatB arg1) {
                return arg0.getCreated_at() - arg1.getCreated_at();
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onRefresh() {
        chatPresenter.refreshSysNotify();
    }

    /**
     * 滑动到底加载更多
     */
    @Override
    protected void onLoadMore() {
        chatPresenter.loadMoreSysNotify();
    }

    /**
     * 更新或添加列表数据
     */
    public void appendChats(SysnotifyChatP chatP) {
        // A null page, or a missing or empty first page, clears the whole list; an empty later
        // page keeps the current list.
        if(chatP==null||chatP.getChats()==null||chatP.getChats().size()<=0){
            if(chatP==null||chatP.getCurrent_page()<=1) {
                clearData();
            }
            notifyDataSetChanged();
            return;
        }
        if (chatP.getCurrent_page() <= 1) {
            /**保持在bottom**/
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) ;
            clearData();
        }else{
            // Later pages use normal transcript mode so adding items does not force a jump to the
            // bottom.
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL) ;
        }
        this.chatPage = chatP;
        // The count before adding is kept so the number of new rows can be measured once the list
        // is sorted.
        int position = getCount();
        getDataList().addAll(chatP.getChats());
        /**防止数据有乱序**/
        sortByCreatedAt(getDataList());
        notifyDataSetChanged();
        // offset is the number of rows just added. If a later page adds 20 rows before 20 existing
        // ones, setSelection(20) brings the row that was first back to the top.
        int offset = getCount() - position;
        if (chatP.getCurrent_page() > 1) {
            listView.setSelection(offset);
        }
    }

    private class NormalViewHolder {
        private CircleImageView avatar;
        private TextView timeText;
        private TextView contentText;

    }

    private class NewsViewHolder{
        private ImageView coverImage;
        private TextView contentText;
        private TextView timeText;
        private TextView titleText;
    }
    /**
     * Builds or reuses a plain-row view. Unlike getNewsView, it always reads the holder back from
     * the tag, which also works for a newly built row.
     */
    private View getNormalView(final int position, View convertView, ViewGroup parent) {
        NormalViewHolder holder = null;
        if (convertView == null) {
            holder = new NormalViewHolder();
            convertView = inflater.inflate(com.yuewan.main.R.layout.item_sys_chat_normal, parent,false);
            holder.avatar = (CircleImageView) convertView.findViewById(com.yuewan.main.R.id.txt_chat_avatar);
            holder.timeText = (TextView) convertView.findViewById(com.yuewan.main.R.id.txt_chat_lasttime);
            holder.contentText = (TextView) convertView.findViewById(com.yuewan.main.R.id.txt_chat_lastmsg);
            convertView.setTag(holder);
        }
        holder = (NormalViewHolder) convertView.getTag();
        final SysnotifyChatB chat = getItemAt(position);
        if (!TextUtils.isEmpty(chat.getSystem_avatar_url())) {
            imageLoader.displayAvatar(chat.getSystem_avatar_url(), holder.avatar, null);
        }else{
            holder.avatar.setImageResource(com.yuewan.main.R.drawable.img_conversation_sysnotify);
        }
        // created_at is in seconds. Multiplying by 1000L turns it into milliseconds as a long,
        // because an int result overflows for any value above 2,147,483.
        long createTime = chat.getCreated_at()*1000L;
        holder.timeText.setText(DateUtils.getTimestampString(new Date(createTime)));
        // In debug builds only, content starting with "<html>" is relabelled text/html on the item
        // itself, so it renders as HTML from then on.
        if(LogUtil.isDebug) {
            if (chat.getContent() != null && chat.getContent().startsWith("<html>")) {
                chat.setContent_type("text/html");
            }
        }
        // HTML content gets the link touch listener, and plain content has it removed, because
        // recycled rows may still carry it from an HTML item.
        if("text/html".equals(chat.getContent_type())){
            holder.contentText.setText(Html.fromHtml(chat.getContent() == null ? "" : chat.getContent()));
            holder.contentText.setOnTouchListener(touchListener);
        }else {
            holder.contentText.setOnTouchListener(null);
            holder.contentText.setText(TextUtils.isEmpty(chat.getContent())?"":chat.getContent());
        }
        return convertView;
    }


    /**
     * Optional fields are cleared when empty. The tap opens the item's url in Weex, and an
     * empty url is ignored.
     */
    private View getNewsView(int position, View convertView, ViewGroup parent) {
        final SysnotifyChatB chat = getItemAt(position);
        NewsViewHolder holder = null;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(com.yuewan.main.R.layout.item_system_chat_news, parent, false);
            holder.coverImage = (ImageView) convertView.findViewById(com.yuewan.main.R.id.img_cover_pic);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeText = (TextView) convertView.findViewById(com.yuewan.main.R.id.txt_system_timer);
            holder.titleText = (TextView) convertView.findViewById(com.yuewan.main.R.id.txt_msg_title);
            convertView.setTag(holder);
        }else{
            holder = (NewsViewHolder) convertView.getTag();
        }
        if(!TextUtils.isEmpty(chat.getImage_url())){
             imageLoader.displayImage(chat.getImage_url(),holder.coverImage, 6, ImageAlign.TOP);
        }else{
            holder.coverImage.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(chat.getContent())){
            holder.contentText.setText(chat.getContent());
        }else{
            holder.contentText.setText("");
        }
        if(!TextUtils.isEmpty(chat.getTitle())){
            holder.titleText.setText(chat.getTitle());
        }else{
            holder.titleText.setText("");
        }
        // Same seconds-to-milliseconds conversion as the normal row.
        long createTime = chat.getCreated_at()*1000L;
        holder.timeText.setText(DateUtils.getTimestampString(new Date(createTime)));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(chat.getUrl())){
                    chatPresenter.getController().getRouter().openWeex(chat.getUrl());
                }
            }
        });
        return convertView;
    }


    private class LinkMovement extends  LinkMovementMethod {
        @Override
        public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
            return super.onKeyDown(widget, buffer, keyCode, event);
        }
    }



    /**
     * Maps a touch on a TextView to a character offset and acts on a ClickableSpan there. The link
     * is highlighted on press. On release, a URLSpan's url opens in Weex, and any other
     * ClickableSpan gets its own onClick. Returning true consumes the event only when the touch
     * lands on a link.
     */
    public class SpanTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View w, MotionEvent event) {
            TextView widget = (TextView) w;
            boolean flag = false;
            CharSequence text = widget.getText();
            // Works on a new Spannable copy of the text. Highlight changes are applied to this
            // copy and shown by setting it back on the widget.
            Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates into layout coordinates: padding is subtracted and
                // scroll is added, so the offset lookup below matches the laid-out text.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                if(layout != null) {
                    // Finds the line under the y coordinate and the character nearest the x
                    // coordinate on it, then any clickable spans covering that character.
                    int line = layout.getLineForVertical(y);
                    int offset = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] links = stext.getSpans(offset, offset, ClickableSpan.class);

                    if (links.length != 0) {
                        flag = true;
                        if (action == MotionEvent.ACTION_DOWN) {
                            // Casting to Spanned requires the text to carry spans, which
                            // Html.fromHtml output does.
                            Spanned buffer = (Spanned)text;
                            int start = buffer.getSpanStart(links[0]);
                            int end = buffer.getSpanEnd(links[0]);
                            // Marks the whole link range with a background color while the finger
                            // is down.
                            BackgroundColorSpan bgspan = new BackgroundColorSpan(w.getResources().getColor(com.yuewan.main.R.color.cantaloupeColor));
                            stext.setSpan(bgspan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            widget.setText(stext);
                        }

                        if (action == MotionEvent.ACTION_UP) {
                            // Removes the highlight covering the released offset before the link
                            // is handled.
                            BackgroundColorSpan[] colorSpans = stext.getSpans(offset, offset, BackgroundColorSpan.class);
                            if (colorSpans.length == 0) {
                            } else {
                                stext.removeSpan(colorSpans[0]);
                                widget.setText(stext);
                            }
                            URLSpan[] urlSpans = stext.getSpans(offset, offset, URLSpan.class);

                            // The first URLSpan at the offset is opened in Weex. Otherwise the
                            // first ClickableSpan handles the click itself, and any exception it
                            // throws is logged and swallowed.
                            if (urlSpans.length > 0) {
                             String url = (urlSpans[0]).getURL();
                               AppController.getInstance().openWeex(url);
                            }else{
                                LogUtil.info("XX","SysnotifyAdapter:超链接为空");
                                try {
                                    links[0].onClick(w);//交给span默认处理
                                }catch (Exception e){
                                    LogUtil.error("XX","SysnotifyAdapter:超链接为空:"+e.toString());
                                }

                            }
                        }

                    }
                }
            }

            // On cancel or release, the first highlight anywhere in the text is removed, so a
            // press that leaves the link does not stay highlighted.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                BackgroundColorSpan[] colorSpans = stext.getSpans(0, text.length(), BackgroundColorSpan.class);

                if (colorSpans.length == 0){
                } else {
                    stext.removeSpan(colorSpans[0]);
                    widget.setText(stext);
                }
            }
           // False outside links lets the TextView and the list handle the touch as usual.
           return flag;
        }
    }

}
