/*
 * Holds styleable arrays and their attribute indexes for three custom views, which are read
 * together through obtainStyledAttributes and a TypedArray.
 */
package app.resources;

/** Styleables of the custom views. */
public abstract class ResourceIds3 {
    /**
     * Each int[] field refers to R's own array, and the index fields after it are positions into
     * that array, so each index fits only its own view's array.
     */
    public static int[] customTextView = R.styleable.CustomTextView;
    public static int customTextViewHtmlText = R.styleable.CustomTextView_htmlText;
    public static int customTextViewMarqueeEnabled = R.styleable.CustomTextView_marqueeEnabled;
    public static int[] customButton = R.styleable.CustomButton;
    public static int customButtonSelected = R.styleable.CustomButton_buttonSelected;
    public static int customButtonDescription = R.styleable.CustomButton_buttonDescription;
    public static int[] customSettingLinearLayout = R.styleable.CustomSettingLinearLayout;
    public static int customSettingLinearLayoutShowBackground = R.styleable.CustomSettingLinearLayout_showBackground;
}
