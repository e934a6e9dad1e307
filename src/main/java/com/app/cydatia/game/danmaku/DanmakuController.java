/*
 * Builds scrolling comment items that show an avatar, a coloured nickname and the message, and
 * feeds them into a display view supplied later. The constructor converts the sizes to pixels and
 * configures the shared context. setDanmakuView must be called before adding items, because
 * addBarrage returns early while the view is null. Items first show a shared default avatar. When
 * the context's listener sees an item that still has an avatar URL tag, uiHandler loads the image
 * with Glide, rebuilds the text and updates that item in place. addBarrage and release are
 * synchronized on this controller.
 */
package com.app.cydatia.game.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.app.model.protocol.bean.BarragesB;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;

public class DanmakuController {
	private Context context;
	private f danmakuView;
	private master.flame.danmaku.b.b.a.d_2 danmakuContext;
	/**
	 * Nickname colours. buildDanmakuText picks one at random on each build, so an item whose text
	 * is rebuilt after its avatar loads may change colour.
	 */
	private String[] COLORS = {"#52AEFF","#FF3DA4","#FF8218"};
	/**
	 * These sizes start as dp values (TEXT_SIZE in sp) and are overwritten with pixel values by
	 * applyDimensions in the constructor, so every later read is in pixels.
	 */
	private int AVATAR_WIDTH = 25;
	private int AVATAR_HEIGHT = 25;
	private float TEXT_SIZE = 13;
	private int TOP_MARGIN = 20;
	private int BORDER_PADDING = 16;
	private int CORNER_RADIUS = 18;
	private int LEFT_PADDING = 18;
	/**
	 * Created lazily by the first addBarrage and reused for every later item; avatarSpanDrawable
	 * is the shared placeholder an item shows until its own avatar loads.
	 */
	private Bitmap defaultAvatar;
	private Bitmap scaledAvatar;
	private AvatarDrawable avatarSpanDrawable;
	private DanmakuEventListener controlListener;

	public DanmakuController(Context context, DanmakuEventListener controlListener) {
		this.context = context;
		this.controlListener = controlListener;
		applyDimensions(context);
		initDanmakuContext();
	}

	/**
	 * 根据设备的分辨率来设置参数，以适应不同分辨率的屏幕。
	 */
	private void applyDimensions(Context context) {
		AVATAR_WIDTH = DisplayUtil.dpToPx(context, AVATAR_HEIGHT);
		AVATAR_HEIGHT = DisplayUtil.dpToPx(context, AVATAR_HEIGHT);
		TOP_MARGIN = DisplayUtil.dpToPx(context, TOP_MARGIN);
		BORDER_PADDING = DisplayUtil.dpToPx(context, BORDER_PADDING);
		CORNER_RADIUS = DisplayUtil.dpToPx(context, CORNER_RADIUS);
		TEXT_SIZE = DisplayUtil.spToPx(context, TEXT_SIZE);
		LEFT_PADDING = DisplayUtil.dpToPx(context, LEFT_PADDING);
	}

	private void initDanmakuContext() {
		HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
		maxLinesPair.put(1, 10);
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);
		danmakuContext = master.flame.danmaku.b.b.a.d_2.a();
		// Registers BackgroundStyler and danmakuListener. danmakuListener is declared further down
		// but is already set here, because field initializers run before the constructor body.
		danmakuContext.a(0, new float[]{}).h(false).c(2.5f).b(1.0f).a(new BackgroundStyler(), danmakuListener).a(maxLinesPair).c(overlappingEnablePair);
	}

	/**
	 * 设置DanmakuView，初始化弹幕控制。
	 */
	public void setDanmakuView(f danmakuView) {
		this.danmakuView = danmakuView;
		bindDanmakuView();
	}

	private class BackgroundStyler extends master.flame.danmaku.b.b.a.k {
		/**
		 * One Paint is created per styler and set to antialiased white on each draw, so nothing is
		 * allocated for it per frame.
		 */
		final Paint paint = new Paint();

		@Override
		public void a(d_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
			super.a(danmaku, paint, fromWorkerThread);
		}

		@Override
		public void a(d_2 danmaku, String lines, Canvas canvas, float left, float top, Paint paint) {

		}

		/**
		 * Paints a white rounded rectangle starting at the item's origin, inset by LEFT_PADDING
		 * and BORDER_PADDING. The right and bottom edges come from the item's z and A fields, less
		 * BORDER_PADDING, plus 10 and 6 px.
		 */
		@Override
		public void a(d_2 danmaku, Canvas canvas, float left, float top) {
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			RectF rect = new RectF(left + LEFT_PADDING, top + BORDER_PADDING,
					left + danmaku.z - BORDER_PADDING + 10,
					top + danmaku.A - BORDER_PADDING + 6);
			canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
		}
	}

	private master.flame.danmaku.b.b.a.b_2.a_2 danmakuListener = new master.flame.danmaku.b.b.a.b_2.a_2() {
		@Override
		public void a(d_2 danmaku, boolean fromWorkerThread) {
			// Only items that still carry an avatar URL tag are posted to uiHandler. A successful
			// load clears the tag, so that item is not posted again.
			if (danmaku.b(KEY_AVATAR_URL) != null) {
				Message message = Message.obtain();
				message.obj = danmaku;
				uiHandler.sendMessage(message);
			}
		}

		@Override
		public void a(d_2 danmaku) {
			// Replacing spanned text with an empty string drops this item's reference to the
			// avatar span and its drawable.
			if (danmaku.m instanceof Spanned) {
				danmaku.m = "";
			}
		}
	};

	private void bindDanmakuView() {
		if (danmakuView != null) {
			danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
				@Override
				public void a() {
					danmakuView.g();
				}

				@Override
				public void a(master.flame.danmaku.b.b.f danmakuTimer) {

				}

				@Override
				public void a(d_2 danmaku) {
				}

				@Override
				public void b() {
					controlListener.onDanmakuEmpty();
				}
			});
		}
		danmakuView.setOnDanmakuClickListener(new f.a_2() {
			@Override
			public boolean a(f parent) { return false; }

			@Override
			public boolean a(m danmaku) {
				boolean consumed = false;
				d_2 tag = danmaku.d();
				if (tag != null) {
					consumed = true;
					controlListener.onClick(tag);
				}
				return consumed;
			}

			@Override
			public boolean b(m danmaku) {
				return false;
			}
		});

		danmakuView.a(new master.flame.danmaku.b.c.a_2() {
			@Override
			protected m b() {
				return a();
			}

			protected master.flame.danmaku.b.b.a.f a() {
				return new master.flame.danmaku.b.b.a.f();
			}
		}, danmakuContext);

		danmakuView.a(false);
	}

	/**
	 * Returns false while the view is absent or c() is false; otherwise it returns Android's
	 * View.isShown and logs that value.
	 */
	public boolean isDanmakuShown() {
		boolean flag = false;
		if (danmakuView != null && danmakuView.c()) {
			flag = danmakuView.isShown();
			com.app.util.LogUtil.log("dev","mDanmakuView.isShown():"+danmakuView.isShown());
		}
		return flag;
	}

	public boolean isPaused() {
		if (danmakuView != null && danmakuView.c()) {
			return danmakuView.d();
		}
		return false;
	}

	public void show() {
		if (danmakuView != null && danmakuView.c()) {
			danmakuView.i();
		}
	}

	/**
	 * Unlike show and resume, pause and hide only check that the view exists, not c().
	 */
	public void pause() {
		if (danmakuView != null) {
			danmakuView.n();
		}
	}

	public void hide() {
		if (danmakuView != null) {
			danmakuView.m();
		}
	}

	public void resume() {
		if (danmakuView != null && danmakuView.c()) {
			danmakuView.j();
		}
	}

	/**
	 * Waits one second on a new thread, then calls onDanmakuEmpty if the view still exists and its
	 * visible-item collection reports zero. The listener is therefore called off the thread that
	 * created the controller.
	 */
	public void notifyIfEmpty(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Copies the field into a local so that a release running at the same time, which
				// nulls the field, cannot change the view between the check and its use.
				f view = danmakuView;
				if(view != null && view.getCurrentVisibleDanmakus().a() == 0) {
					controlListener.onDanmakuEmpty();
				}
			}
		}).start();
	}

	/**
	 * Because this and addBarrage share the object lock, no item is added while release runs. Once
	 * the view is null, addBarrage and uiHandler return early.
	 */
	public synchronized void release() {
		if (danmakuView != null) {
			danmakuView.k();
			danmakuView = null;
		}
	}

	/**
	 * Adds the items one after another on a single background thread. The list index becomes the
	 * stagger factor, so the item at index 3 starts 900 ms after the view's current time.
	 */
	public void addBarrages(final List<BarragesB> barrages){
		new Thread(new Runnable() {
			@Override
			public void run() {
				for(int i=0; i<barrages.size(); i++){
					addBarrage(barrages.get(i), i);
				}
			}
		}).start();
	}

	/**
	 * Creates one item showing the shared default avatar and stores the avatar URL, nickname and
	 * content as tags so uiHandler can rebuild it later. The start time is the view's current time
	 * plus staggerFactor times STAGGER_DELAY_MS. An OutOfMemoryError from the bitmap work is
	 * caught and the item is not added.
	 */
	public synchronized void addBarrage(BarragesB barrage, int staggerFactor) {
		try{
		if (danmakuView == null) return;
		if (defaultAvatar == null) {
			defaultAvatar = BitmapFactory.decodeResource(context.getResources(), com.app.hx.R.drawable.avatar_default_round);
		}
		if (scaledAvatar == null) {
			int width = defaultAvatar.getWidth();
			int height = defaultAvatar.getHeight();
			Matrix matrix = new Matrix();
			// The scale factors map the source onto AVATAR_WIDTH by AVATAR_HEIGHT px. For example,
			// a 150 px source with a 75 px target gives a factor of 0.5.
			matrix.postScale((float) AVATAR_WIDTH / width, (float) AVATAR_HEIGHT / height);
			scaledAvatar = Bitmap.createBitmap(defaultAvatar, 0, 0, width, height, matrix, true);
		}
		d_2 newDanmaku = danmakuContext.t.a(1);
		if (avatarSpanDrawable == null) {
			// Built once, using the first item's M value, and then shared by all later items until
			// their own avatars load.
			avatarSpanDrawable = new AvatarDrawable(context, scaledAvatar, newDanmaku.M);
			avatarSpanDrawable.setBounds(0, 0, AVATAR_WIDTH, AVATAR_HEIGHT);
		}
		newDanmaku.m = buildDanmakuText(avatarSpanDrawable, barrage.getNickname(), barrage.getContent());
		newDanmaku.K = barrage.getUser_id();
		// The KEY_* tags are read back in uiHandler and set to null after a successful load.
		newDanmaku.a(KEY_AVATAR_URL, barrage.getAvatar_small_url());
		newDanmaku.a(KEY_NICKNAME, barrage.getNickname());
		newDanmaku.a(KEY_CONTENT, barrage.getContent());
		newDanmaku.x = TOP_MARGIN;
		newDanmaku.d(danmakuView.getCurrentTime() + staggerFactor * STAGGER_DELAY_MS);
		newDanmaku.v = TEXT_SIZE;
		newDanmaku.t = 0;
			danmakuView.b(newDanmaku);
		}catch (OutOfMemoryError e){

		}
	}

	/**
	 * The text starts with the six characters "bitmap", which the avatar span covers. A nickname
	 * gets a leading space, is cut to five characters plus "...", and is followed by a full-width
	 * colon. Colour runs from index 7 through the colon: for example, "abcdefgh" becomes
	 * "abcde..." (8 characters), so the span covers 7 to 16, exclusive.
	 */
	private SpannableStringBuilder buildDanmakuText(Drawable drawable, String nickname, String content){
		SpannableStringBuilder ssb = new SpannableStringBuilder("bitmap");
		ssb.setSpan(new WeakDrawableSpan(drawable), 0, "bitmap".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if(!TextUtils.isEmpty(nickname)) {
			ssb.append(" ");
			if (nickname.length() > 5) {
				nickname = nickname.substring(0, 5) + "...";
			}
			ssb.append(nickname);
			ssb.append("\uff1a");
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor(COLORS[new Random().nextInt(COLORS.length)])),
					7,
					7+nickname.length()+1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Trimmed content goes straight after the colon, with no space between them.
		if(!TextUtils.isEmpty(content)) ssb.append(content.trim());
		return ssb;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the controller; the Glide loads start from there.
	 */
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final d_2 danmaku= (d_2) msg.obj;
			if (danmakuView == null) return;
			Glide.with(context)
					.load((String) danmaku.b(KEY_AVATAR_URL))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(final Bitmap loadedImage, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
							// On success, builds a drawable for this item only from the scaled
							// image, rebuilds its text, clears the three tags and updates the item
							// if the view still exists. A failed load leaves the item with the
							// default avatar.
							if (loadedImage != null) {
								int width = loadedImage.getWidth();
								int height = loadedImage.getHeight();
								Matrix matrix = new Matrix();
								matrix.postScale((float) AVATAR_WIDTH / width, (float) AVATAR_HEIGHT / height);
								Bitmap scaledBitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
								AvatarDrawable avatarSpanDrawable = new AvatarDrawable(context, scaledBitmap, danmaku.M);
								avatarSpanDrawable.setBounds(0, 0, AVATAR_WIDTH, AVATAR_HEIGHT);
								SpannableStringBuilder ssb=buildDanmakuText(avatarSpanDrawable,
										(String)danmaku.b(KEY_NICKNAME),
										(String)danmaku.b(KEY_CONTENT));
								danmaku.m=ssb;
								danmaku.a(KEY_AVATAR_URL, null);
								danmaku.a(KEY_NICKNAME, null);
								danmaku.a(KEY_CONTENT, null);
								if(danmakuView != null) danmakuView.a(danmaku, false);
							}
						}
					});
			super.handleMessage(msg);
		}
	};
	private static final String TAG = "DanmuControl";

	public interface DanmakuEventListener{
		void onDanmakuEmpty();
		void onClick(d_2 danmaku);
	}

	/**
	 * Delay between consecutive items in one addBarrages batch, multiplied by each item's list
	 * index.
	 */
	private static final long STAGGER_DELAY_MS = 300;
	private static final int NO_VALUE = -1;
	/**
	 * Tag keys for the extra data an item carries between addBarrage and the loading of its
	 * avatar.
	 */
	private static final int KEY_AVATAR_URL = 1001;
	private static final int KEY_NICKNAME = 1002;
	private static final int KEY_CONTENT = 1003;
}
