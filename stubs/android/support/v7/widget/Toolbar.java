// Stand-in for appcompat-v7's Toolbar (not served): a bar with an optional up arrow and a title.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Toolbar extends LinearLayout {

    private TextView navigationView;
    private TextView titleView;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the library Toolbar, attributes in attrs such as the title are not read, and the
        // title and arrow text are always white.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        navigationView = new TextView(context);
        navigationView.setText("\u2190");
        navigationView.setTextColor(Color.WHITE);
        navigationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        navigationView.setPadding(padding, 0, padding, 0);
        navigationView.setVisibility(GONE);
        addView(navigationView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        navigationView.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, 0, padding, 0);
        addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    // The up arrow shows while a listener is set.
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationView.setOnClickListener(listener);
        navigationView.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
