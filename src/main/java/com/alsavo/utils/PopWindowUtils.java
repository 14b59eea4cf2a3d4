/*
 * Shows one popup window at a time through static methods and dims the host activity's background
 * while the popup is open. Each show method stores the context and replaces any popup that is
 * showing. When dimming is needed, it starts a MyOpenThread that lowers the shared alpha toward
 * 0.5. It then builds a new PopupWindow whose dismiss listener starts a MyCloseThread to raise
 * alpha back to 1. Both threads send each new alpha to MyHandler, which applies it with
 * ScreenUtils.backgroundAlpha on the handler's looper thread. Since every field is static,
 * getPopWindow and hidePopWindow only reach the most recently built popup.
 */
package com.alsavo.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.adapter.PopAddessSelectRecyclerViewAdapter;
import com.alsavo.adapter.PopSelectRecyclerViewAdapter;
import com.alsavo.model.AddressData;

import java.util.List;

/**
 * pop窗口工具类
 */
public class PopWindowUtils {

    /**
     * Value for showWayInt in showPopWindow2 and showPopWindowFalse that calls showAtLocation with
     * zero offsets; any value other than this or showAsDropDown builds the popup but shows
     * nothing.
     */
    public static int showAtLocation = 0;
    /**
     * Value for showWayInt that calls showAsDropDown with the caller's offsets.
     */
    public static int showAsDropDown = 1;

    /**
     * Overwritten by every show call. MyHandler casts it to Activity, so callers must pass an
     * Activity, or the cast fails when the first dim step arrives.
     */
    private static Context mContext;
    private static PopupWindow popupWindow;
    /**
     * Current background alpha, shared by both worker threads and starting undimmed at 1.0. Going
     * from 1.0 to 0.5 at 0.01 per step takes about 50 steps of at least 3 ms each, so roughly 150
     * ms or more.
     */
    private static float alpha = 1.0f;
    private static MyHandler handler = null;
    /**
     * Latest restoring thread. MyOpenThread polls it through isClosing to know when to stop
     * dimming.
     */
    private static MyCloseThread closeThread;
    /**
     * Latest dimming thread; it is cleared in every dismiss listener.
     */
    private static MyOpenThread openThread;

    static {
        // Runs once when the class loads. Handler() binds to the looper of that thread, so the
        // class must first be used on a looper thread such as the main thread, or construction
        // throws.
        if (handler == null) {
            handler = new MyHandler();
        }
    }

    /**
     * Handles only what == 1, whose obj is the boxed Float alpha sent by a worker thread, and
     * applies it on the looper thread.
     */
    static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ScreenUtils.backgroundAlpha((float) msg.obj, (Activity) mContext);
            }
        }
    }

    /**
     * Raises alpha by 0.01 about every 3 ms until it reaches 1 or the thread is interrupted. An
     * interrupt leaves the background at whatever level it had reached.
     */
    static class MyCloseThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Thread.interrupted() is static and tests and clears the flag of the running thread,
            // which here is this thread. An interrupt that lands outside sleep therefore ends the
            // loop at the next check.
            while (alpha < 1 && !this.interrupted()) {
                try {
                    sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Stops at once on an interrupt during sleep, so no further alpha message is
                    // sent.
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = 1;
                alpha += 0.01f;
                // The Float is boxed at send time, so each message carries that step's value even
                // though alpha keeps changing on this thread.
                message.obj = alpha;
                handler.sendMessage(message);
            }

        }
    }

    /**
     * Dims by 0.01 about every 3 ms down to 0.5, stopping early once the shared closeThread is
     * alive. That field is read on every pass, and a null field counts as not alive.
     */
    static class MyOpenThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (alpha > 0.5f && !isClosing()) {
                try {
                    sleep(3);
                } catch (InterruptedException e) {
                    // An interrupt here is only printed and the loop goes on. Only isClosing or
                    // alpha reaching 0.5 ends this thread.
                    e.printStackTrace();
                }
                Message message = handler.obtainMessage();
                message.what = 1;
                alpha -= 0.01f;
                message.obj = alpha;
                handler.sendMessage(message);
            }

        }
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private PopWindowUtils() {
    }

    /**
     * Reads the field once into a local so the null check and isAlive see the same object even if
     * a dismiss listener reassigns closeThread in between.
     */
    private static boolean isClosing() {
        MyCloseThread current = closeThread;
        return current != null && current.isAlive();
    }

    /**
     * Returns the most recently built popup: null before any show call, and possibly already
     * dismissed.
     */
    public static PopupWindow getPopWindow() {
        return popupWindow;
    }

    /**
     * Dismissing runs the popup's dismiss listener, which starts a MyCloseThread that restores the
     * background alpha.
     */
    public static void hidePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Confirm-style popup, 315 dp wide, with a message and two caller-supplied buttons, shown at
     * gravity within view's window. The flag b sets focusability.
     */
    public static void showPopWindow(Context context, String text, String leftStr, String rightStr, View view,
                                     int gravity, final NoDoubleClickListener leftOnClick, final NoDoubleClickListener rightOnClick,
                                     boolean b) {
        mContext = context;
        // Stops any restoring thread and parks a fresh unstarted one in closeThread before the
        // previous popup is dismissed.
        if (closeThread != null) closeThread.interrupt();
        closeThread = new MyCloseThread();
        // When the previous popup's dismiss listener has run, it has replaced closeThread with a
        // started thread.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // If closeThread is alive, a previous popup was just dismissed. Its restore is stopped and
        // no new dim starts, so when one popup replaces another the background stays at its
        // current level. Otherwise closeThread is still the unstarted thread from above and
        // dimming begins.
        if (closeThread.isAlive()) {
            closeThread.interrupt();
            closeThread = null;
        } else {
            openThread = new MyOpenThread();
            openThread.start();
        }
        popupWindow = new PopupWindow();
        popupWindow.setWidth(DensityUtil.dip2px(mContext, 315));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(b);
        // The fully transparent background leaves only the inflated layout visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The new closeThread is alive, so the running MyOpenThread sees isClosing as true and
        // stops dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeThread = new MyCloseThread();
                closeThread.start();
                openThread = null;
            }
        });
        View popView = View.inflate(mContext, R.layout.dialog_pop, null);
        TextView txt = (TextView) popView.findViewById(R.id.txt);
        txt.setText(text);
        TextView d = (TextView) popView.findViewById(R.id.left_btn);
        d.setText(leftStr);
        popupWindow.setContentView(popView);
        // The caller's listeners are attached as given, and nothing here dismisses on a button
        // tap. They must call hidePopWindow or dismiss the popup themselves if a tap should close
        // it.
        d.setOnClickListener(leftOnClick);

        TextView y = (TextView) popView.findViewById(R.id.right_btn);
        y.setText(rightStr);
        y.setOnClickListener(rightOnClick);

        // Back dismisses the popup only when the content view receives the key event, which
        // depends on it having focus.
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        popupWindow.showAtLocation(view, gravity, 0, 0);
    }

    /**
     * General popup with caller-supplied content, size, background and animation. It is always
     * focusable, and the placement follows showWayInt.
     */
    public static void showPopWindow2(Context context, int showWayInt, int width, int height, Drawable drawable, int style,
                                      View contentView, View showView, int showGravity, View showAsDropDownView, int offsetX, int offsetY, final CloseeListener closeListener) {
        mContext = context;
        if (closeThread != null) closeThread.interrupt();
        closeThread = new MyCloseThread();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (closeThread.isAlive()) {
            closeThread.interrupt();
            closeThread = null;
        } else {
            openThread = new MyOpenThread();
            openThread.start();
        }

        popupWindow = new PopupWindow();
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(drawable);
        // A style of -1 keeps the PopupWindow's default animation.
        if (style != -1) {
            popupWindow.setAnimationStyle(style);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The caller's callback runs before the restoring thread starts.
                if (closeListener != null)
                    closeListener.listener();
                closeThread = new MyCloseThread();
                closeThread.start();
                openThread = null;
            }
        });

        popupWindow.setContentView(contentView);

        // Only the arguments for the chosen way are used. Example: with showAsDropDown, showView
        // and showGravity are ignored.
        if (showWayInt == showAtLocation) {
            popupWindow.showAtLocation(showView, showGravity, 0, 0);
        } else if (showWayInt == showAsDropDown) {
            popupWindow.showAsDropDown(showAsDropDownView, offsetX, offsetY);
        }
    }

    /**
     * Same as showPopWindow2 except that the popup is never focusable.
     */
    public static void showPopWindowFalse(Context context, int showWayInt, int width, int height, Drawable drawable,
                                          int style, View contentView, View showView, int showGravity, View showAsDropDownView, int offsetX,
                                          int offsetY, final CloseeListener closeListener) {
        mContext = context;
        if (closeThread != null) closeThread.interrupt();
        closeThread = new MyCloseThread();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (closeThread.isAlive()) {
            closeThread.interrupt();
            closeThread = null;
        } else {
            openThread = new MyOpenThread();
            openThread.start();
        }

        popupWindow = new PopupWindow();

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(drawable);
        if (style != -1) {
            popupWindow.setAnimationStyle(style);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (closeListener != null)
                    closeListener.listener();
                closeThread = new MyCloseThread();
                closeThread.start();
                openThread = null;
            }
        });

        popupWindow.setContentView(contentView);

        if (showWayInt == showAtLocation) {
            popupWindow.showAtLocation(showView, showGravity, 0, 0);
        } else if (showWayInt == showAsDropDown) {
            popupWindow.showAsDropDown(showAsDropDownView, offsetX, offsetY);
        }
    }

    /**
     * Wraps the caller's view in a titled layout with left, right and close controls. The width is
     * the screen width minus 150 px, so a 1080 px screen gives 930 px.
     */
    public static void showViewWindow(Context context, View view, String leftStr, String rightStr, String text,
                                      View selfView, int gravity, View.OnClickListener rightListener, boolean b) {
        mContext = context;
        if (closeThread != null) closeThread.interrupt();
        closeThread = new MyCloseThread();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (closeThread.isAlive()) {
            closeThread.interrupt();
            closeThread = null;
        } else {
            openThread = new MyOpenThread();
            openThread.start();
        }
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ScreenUtils.getScreenWidth(context) - 150);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(b);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeThread = new MyCloseThread();
                closeThread.start();
                openThread = null;
            }
        });
        View popView = View.inflate(mContext, R.layout.pop_edit_view, null);
        TextView txt = (TextView) popView.findViewById(R.id.title);
        txt.setText(text);

        LinearLayout ll_view = (LinearLayout) popView.findViewById(R.id.ll_view);
        // ViewGroup.addView throws if view already has a parent. Callers must pass a view that is
        // not attached elsewhere, including one left attached from an earlier call.
        ll_view.addView(view);

        TextView leftBtn = (TextView) popView.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) popView.findViewById(R.id.right_btn);
        leftBtn.setText(leftStr);
        rightBtn.setText(rightStr);
        rightBtn.setOnClickListener(rightListener);
        // The left button and the close icon both dismiss the popup; only the right button uses
        // the caller's listener.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ImageView imageView = (ImageView) popView.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(popView);

        popupWindow.showAtLocation(selfView, gravity, 0, 0);
    }

    /**
     * 弹出自定义View
     *
     * @param context  上下文
     * @param view     要展示的View
     * @param selfView 相对位置View
     * @param gravity  弹出的方向
     */
    public static void showFreeViewWindow(Context context, View view, View selfView, int gravity, boolean b, int width, int height) {
        // Unlike showViewWindow, the caller's view becomes the whole content, at the caller's
        // width and height, with b setting focusability.
        mContext = context;
        if (closeThread != null) closeThread.interrupt();
        closeThread = new MyCloseThread();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (closeThread.isAlive()) {
            closeThread.interrupt();
            closeThread = null;
        } else {
            openThread = new MyOpenThread();
            openThread.start();
        }
        // No background drawable is set for this popup.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(b);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeThread = new MyCloseThread();
                closeThread.start();
                openThread = null;
            }
        });

        popupWindow.setContentView(view);

        popupWindow.showAtLocation(selfView, gravity, 0, 0);
    }


    /**
     * Titled list picker that fills the width. Item taps go to listener through the adapter, and
     * rightOnClick handles the bottom button.
     */
    public static void showSelectPopWindow(Context context, String title, List<String> list, View selfView, int
            gravity, final NoDoubleClickListener rightOnClick, boolean b, final AllUseListener listener, int
                                                   currentPosition) {
        mContext = context;
        // A null list returns before any thread or popup is touched, so a popup that is already
        // showing stays up.
        if (list == null) {
            return;
        }
        if (closeThread != null) closeThread.interrupt();
        closeThread
                = new MyCloseThread();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (closeThread.isAlive()) {
            closeThread.interrupt();
            closeThread = null;
        } else {
            openThread = new MyOpenThread();
            openThread.start();
        }
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height grows by 50 dp per item plus 180 dp, capped at 450 dp from the sixth item on.
        // Examples: 0 items give 180 dp, 3 give 330 dp, 5 give 430 dp, and 6 or more give 450 dp.
        if (list != null && list.size() > 5) {
            popupWindow.setHeight(DensityUtil.dip2px(context, 450));
        } else {
            popupWindow.setHeight(DensityUtil.dip2px(context, 50 * list.size() + 180));
        }
        popupWindow.setFocusable(b);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeThread = new MyCloseThread();
                closeThread.start();
                openThread = null;
            }
        });
        View popView = View.inflate(mContext, R.layout.pop_select_view, null);
        TextView txt = (TextView) popView.findViewById(R.id.title);
        txt.setText(title);

        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        PopSelectRecyclerViewAdapter adapter = new PopSelectRecyclerViewAdapter(mContext, list);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
        // A currentPosition of -1 means nothing is preselected; any other value is marked in the
        // adapter before the popup shows.
        if (currentPosition != -1) {
            adapter.setThisPosition(currentPosition);
            adapter.notifyDataSetChanged();
        }

        popupWindow.setContentView(popView);
        TextView d = (TextView) popView.findViewById(R.id.down);
        // This button uses the caller's listener and does not dismiss the popup.
        d.setOnClickListener(rightOnClick);

        ImageView imageView = (ImageView) popView.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(selfView, gravity, 0, 0);
    }


    /**
     * Three-level province, city and county picker. The chosen labels are reported to listener as
     * three strings, with empty strings for levels not reached, and the popup then closes.
     */
    public static void showAdderessSelectPopWindow(final Context context, String title, List<AddressData.Province>
            list, View selfView, int gravity, boolean b, final AllUseListener listener) {
        mContext = context;
        if (list == null) {
            return;
        }
        if (closeThread != null) closeThread.interrupt();
        closeThread
                = new MyCloseThread();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (closeThread.isAlive()) {
            closeThread.interrupt();
            closeThread = null;
        } else {
            openThread = new MyOpenThread();
            openThread.start();
        }
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(DensityUtil.dip2px(context, 450));
        popupWindow.setFocusable(b);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeThread = new MyCloseThread();
                closeThread.start();
                openThread = null;
            }
        });
        View popView = View.inflate(mContext, R.layout.pop_address_select_view, null);
        TextView txt = (TextView) popView.findViewById(R.id.title);
        txt.setText(title);

        final TextView province = (TextView) popView.findViewById(R.id.province);
        final TextView city = (TextView) popView.findViewById(R.id.city);
        final TextView county = (TextView) popView.findViewById(R.id.county);

        province.setText("省份");

        final RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final PopAddessSelectRecyclerViewAdapter adapter = new PopAddessSelectRecyclerViewAdapter(mContext, list);
        // The adapter passes the level (0, 1 or 2), the chosen name and whether it is the final
        // level. objects[2] is read before the switch, so every call must carry all three values.
        adapter.setListener(new AllUseListener() {
            @Override
            public void onDo(Object... objects) {
                String s = (String) objects[1];
                boolean last = (boolean) objects[2];
                switch ((int) objects[0]) {
                    case 0:
                        province.setText(s);
                        // A final province reports (province, "", ""). The values reported are
                        // read back from the label TextViews, which were just set.
                        if (last) {
                            if (listener != null) {
                                listener.onDo(province.getText().toString(), "", "");
                            }
                            // new Handler() here binds to the thread running the callback.
                            // Dismissal waits 300 ms, so the chosen label is on screen before the
                            // popup closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            }, 300);
                        } else {
                            // The placeholder appears 200 ms in, while startIntAnim runs from 100
                            // ms to 300 ms, so the label changes mid-slide.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    city.setText("城市");
                                }
                            }, 200);
                            startIntAnim(context, recyclerView);
                        }
                        break;
                    case 1:
                        city.setText(s);
                        if (last) {
                            if (listener != null) {
                                listener.onDo(province.getText().toString(), city.getText().toString(), "");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            }, 300);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Sets the county placeholder 200 ms later, during the
                                    // slide-in that follows.
                                    county.setText("区/县");
                                }
                            }, 200);
                            startIntAnim(context, recyclerView);
                        }
                        break;
                    // County is the last level, so it always reports all three labels and closes.
                    case 2:
                        county.setText(s);
                        if (listener != null) {
                            listener.onDo(province.getText().toString(), city.getText().toString(), county.getText()
                                    .toString());
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        }, 300);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Tapping the province label goes back to level 0. It clears both lower labels and slides
        // the list in from the left.
        province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setAddressType(0);
                city.setText("");
                county.setText("");
                startOutAnim(context, recyclerView);
            }
        });
        // Tapping the city label goes back to level 1 and clears only the county label. The county
        // label has no tap handler.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setAddressType(1);
                county.setText("");
                startOutAnim(context, recyclerView);
            }
        });

        popupWindow.setContentView(popView);

        ImageView imageView = (ImageView) popView.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        popupWindow.showAtLocation(selfView, gravity, 0, 0);
    }

    /**
     * Slides view in from one screen width to the right while its alpha goes 1, 0, 1, both over
     * 200 ms after a 100 ms delay. The two play calls are not chained, so both animators start
     * together.
     */
    public static void startIntAnim(Context context, View view) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", ScreenUtils.getScreenWidth(context), 0);
        oa.setDuration(200);
        oa.setRepeatCount(0);//设置动画重复次数
        ObjectAnimator alphaOa = ObjectAnimator.ofFloat(view, "alpha", 1, 0, 1);
        alphaOa.setDuration(200);
        alphaOa.setRepeatCount(0);//设置动画重复次数
        AnimatorSet set = new AnimatorSet();
        set.setStartDelay(100);
        set.play(oa);
        set.play(alphaOa);
        set.start();
    }

    /**
     * Mirror of startIntAnim: enters from one screen width to the left and has no start delay.
     */
    public static void startOutAnim(Context context, View view) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", -ScreenUtils.getScreenWidth(context), 0);
        oa.setDuration(200);
        oa.setRepeatCount(0);//设置动画重复次数
        ObjectAnimator alphaOa = ObjectAnimator.ofFloat(view, "alpha", 1, 0, 1);
        alphaOa.setDuration(200);
        alphaOa.setRepeatCount(0);//设置动画重复次数
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.play(alphaOa);
        set.start();
    }

    /**
     * Callback that showPopWindow2 and showPopWindowFalse invoke on dismiss, before the background
     * starts restoring.
     */
    public interface CloseeListener {
        void listener();
    }
}
