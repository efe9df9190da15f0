// Stand-in for the colour picker library's ColorPicker (petrov.kristiyan.colorpicker, not served):
// a dialog of colour swatches, laid out in rows, that reports the chosen position and colour.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPicker {

    public interface OnChooseColorListener {

        void onChooseColor(int position, int color);

        void onCancel();
    }

    private static final int SWATCH_DP = 48;
    private static final int MARGIN_DP = 4;

    private final Activity activity;
    private int columns = 5;
    private boolean defaultButtonsDisabled;
    /**
     * The palette starts empty, so a picker shown without setColors has no swatches in this stub,
     * unlike the library, which falls back to its own default colours.
     */
    private int[] colors = new int[0];
    private boolean roundColorButton;
    private String title;
    private OnChooseColorListener listener;
    private AlertDialog dialog;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    /** With false, the dialog also has a Cancel button; a tap on a swatch chooses it either way. */
    public ColorPicker disableDefaultButtons(boolean disable) {
        this.defaultButtonsDisabled = disable;
        return this;
    }

    /** Takes the colours from an array resource. */
    public ColorPicker setColors(int arrayResId) {
        this.colors = activity.getResources().getIntArray(arrayResId);
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.roundColorButton = round;
        return this;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(Math.max(1, columns));
        int margin = dp(MARGIN_DP);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        for (int i = 0; i < colors.length; i++) {
            grid.addView(createSwatch(i, colors[i]));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(grid)
                .setOnCancelListener(d -> listener.onCancel());
        if (!defaultButtonsDisabled) {
            // This stub adds only a Cancel button, while the library's default buttons also
            // include OK, which confirms the selected colour.
            builder.setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel());
        }
        dialog = builder.show();
    }

    private View createSwatch(int position, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(roundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        background.setColor(color);
        View swatch = new View(activity);
        swatch.setBackground(background);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = dp(SWATCH_DP);
        params.height = dp(SWATCH_DP);
        int margin = dp(MARGIN_DP);
        params.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(params);
        swatch.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onChooseColor(position, color);
        });
        return swatch;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
