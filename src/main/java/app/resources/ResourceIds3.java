package app.resources;

/** Styleables of the custom views. */
public abstract class ResourceIds3 {
    public static int[] styleIds = R.styleable.CustomTextView;
    public static int stepOne = R.styleable.CustomTextView_htmlText;
    public static int holdZero = R.styleable.CustomTextView_marqueeEnabled;
    public static int[] dimensionIds = R.styleable.CustomButton;
    public static int zeroCount = R.styleable.CustomButton_buttonSelected;
    public static int unitOne = R.styleable.CustomButton_buttonDescription;
    public static int[] colorIds = R.styleable.CustomSettingLinearLayout;
    public static int flagZero = R.styleable.CustomSettingLinearLayout_showBackground;
}
