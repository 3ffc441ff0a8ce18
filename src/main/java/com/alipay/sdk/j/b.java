/*
 * Shows a non-cancelable loading dialog: a dark rounded bar with a spinning icon on the left and a
 * line of white text on the right. It reads three members of its parent: f for converting the
 * margin sizes, g for the text and the static d as the icon data. onCreate builds the bar from
 * those when the dialog is created and installs it as the content. The two static helpers turn dp
 * sizes into pixels and the encoded icon into a drawable, and a(Context) builds the same bar but
 * returns it instead of installing it.
 */
package com.alipay.sdk.j;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class b extends AlertDialog
{

    /**
     * Keeps parent so onCreate can read its message, icon data and context; the dialog itself is
     * built on the context passed in.
     */
    protected b(a parent, Context context)
    {
        super(context);
        this.parent = parent;
    }

    // Converts dp to pixels, falling back to the system resources without a context
    private static int a(Context context, float size)
    {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // The product is truncated, not rounded: 5dp at density 1.5 gives 7.5 and then 7 pixels,
        // and 17dp at density 3 gives 51.
        size = resources.getDisplayMetrics().density * size;
        return (int)size;
    }

    // Decodes the encoded image data into a drawable; returns null on any failure
    private static Drawable a(Context context, String data)
    {
        InputStream inputstream = null;
        Drawable drawable;
        // Catching Throwable covers anything thrown while decoding, including a null context at
        // the getResources call and out-of-memory errors, so callers get either a drawable or
        // null.
        try
        {
            inputstream = new ByteArrayInputStream(com.welravia.inapppaylib.codec.Base64Decoder.decode(data, 0));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Declaring the source as DENSITY_XXHIGH (480 dpi) and targeting the screen's
            // densityDpi makes BitmapFactory scale the image; on a 240 dpi screen a 60-pixel-wide
            // image decodes 30 pixels wide.
            options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(inputstream, null, options);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        catch (Throwable throwable)
        {
            drawable = null;
        }
        // Closing sits after the try so it runs on both the success and failure paths; a failing
        // close is ignored because the result is already settled.
        if (inputstream != null)
        {
            try
            {
                inputstream.close();
            }
            catch (Exception exception) { }
        }
        return drawable;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Context context = getContext();
        LinearLayout linearlayout = new LinearLayout(context);
        // The params are FrameLayout ones because setContentView puts the bar in the dialog's
        // content frame, where CENTER gravity centres a 50dp-high, content-wide bar.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, a(context, 50F));
        layoutparams.gravity = Gravity.CENTER;
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setLayoutParams(layoutparams);
        GradientDrawable gradientdrawable = new GradientDrawable();
        // A translucent ARGB fill with 5dp corners gives the bar its rounded dark background.
        gradientdrawable.setColor(0xe51f2337);
        gradientdrawable.setCornerRadius(a(context, 5F));
        linearlayout.setBackgroundDrawable(gradientdrawable);
        ImageView imageview = new ImageView(context);
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(a(context, 20F), a(context, 20F));
        imageparams.gravity = Gravity.CENTER_VERTICAL;
        // Margins are converted with parent.f's display density: 17dp on the left, 8dp toward the
        // text and 10dp above and below.
        imageparams.setMargins(a(parent.f, 17F), a(parent.f, 10F), a(parent.f, 8F), a(parent.f, 10F));
        imageview.setLayoutParams(imageparams);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // If the icon data fails to decode, the view gets a null drawable and shows nothing, while
        // the animation still runs.
        imageview.setImageDrawable(a(context, a.d));
        // Pivots at half the width and height so the icon turns about its centre, one turn every
        // 900 ms, repeated forever at constant speed because of the linear interpolator.
        Animation animation = new RotateAnimation(0.0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(900L);
        animation.setInterpolator(new LinearInterpolator());
        imageview.startAnimation(animation);
        TextView textview = new TextView(context);
        String message;
        // TextUtils.isEmpty treats null as empty, so a missing message shows as blank text instead
        // of reaching setText as null.
        if (TextUtils.isEmpty(parent.g))
        {
            message = "";
        } else
        {
            message = parent.g;
        }
        textview.setText(message);
        textview.setTextSize(16F);
        textview.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textparams.gravity = Gravity.CENTER_VERTICAL;
        // Only a right margin is needed here; the icon's 8dp right margin already separates the
        // two.
        textparams.setMargins(0, 0, a(context, 17F), 0);
        textview.setLayoutParams(textparams);
        linearlayout.addView(imageview);
        linearlayout.addView(textview);
        setContentView(linearlayout);
        // With cancel disabled the back key cannot close the dialog; it stays until d calls
        // dismiss.
        setCancelable(false);
    }

    // Builds the rotating spinner with the message text beside it
    private View a(Context context)
    {
        // Builds the bar step for step like onCreate, so a change to one needs the same change in
        // the other; here the bar is returned without being attached.
        LinearLayout linearlayout = new LinearLayout(context);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, a(context, 50F));
        layoutparams.gravity = Gravity.CENTER;
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setLayoutParams(layoutparams);
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setColor(0xe51f2337);
        gradientdrawable.setCornerRadius(a(context, 5F));
        linearlayout.setBackgroundDrawable(gradientdrawable);
        ImageView imageview = new ImageView(context);
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(a(context, 20F), a(context, 20F));
        imageparams.gravity = Gravity.CENTER_VERTICAL;
        imageparams.setMargins(a(parent.f, 17F), a(parent.f, 10F), a(parent.f, 8F), a(parent.f, 10F));
        imageview.setLayoutParams(imageparams);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageview.setImageDrawable(a(context, a.d));
        Animation animation = new RotateAnimation(0.0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(900L);
        animation.setInterpolator(new LinearInterpolator());
        imageview.startAnimation(animation);
        TextView textview = new TextView(context);
        String message;
        if (TextUtils.isEmpty(parent.g))
        {
            message = "";
        } else
        {
            message = parent.g;
        }
        textview.setText(message);
        textview.setTextSize(16F);
        textview.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textparams.gravity = Gravity.CENTER_VERTICAL;
        textparams.setMargins(0, 0, a(context, 17F), 0);
        textview.setLayoutParams(textparams);
        linearlayout.addView(imageview);
        linearlayout.addView(textview);
        return linearlayout;
    }

    /**
     * Also reached by c and d, which create, show and dismiss this dialog through parent.e.
     */
    final a parent;
}
