package android.support.compat;

/**
 * The nested tables share values. Every id in attr reappears inside one of the arrays in
 * styleable, so changing a value in one place needs the same change in the other.
 */
public final class R {

    /**
     * Every constant here also appears in styleable: alpha in ColorStateListItem, the
     * fontProvider entries in FontFamily, and the rest in FontFamilyFont.
     */
    public static final class attr {
        public static final int alpha = 2130837546;
        public static final int font = 2130837761;
        public static final int fontProviderAuthority = 2130837763;
        public static final int fontProviderCerts = 2130837764;
        public static final int fontProviderFetchStrategy = 2130837765;
        public static final int fontProviderFetchTimeout = 2130837766;
        public static final int fontProviderPackage = 2130837767;
        public static final int fontProviderQuery = 2130837768;
        public static final int fontStyle = 2130837769;
        public static final int fontVariationSettings = 2130837770;
        public static final int fontWeight = 2130837771;
        /**
         * At 2130838072 this is the largest value in attr, so it is the last entry of
         * FontFamilyFont.
         */
        public static final int ttcIndex = 2130838072;
    }

    /**
     * None of these ids is referenced by the arrays in styleable.
     */
    public static final class id {
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165214;
        public static final int blocking = 2131165217;
        public static final int chronometer = 2131165230;
        public static final int forever = 2131165252;
        public static final int icon = 2131165260;
        public static final int icon_group = 2131165261;
        public static final int info = 2131165279;
        public static final int italic = 2131165280;
        public static final int line1 = 2131165287;
        public static final int line3 = 2131165288;
        public static final int normal = 2131165303;
        public static final int notification_background = 2131165304;
        public static final int notification_main_column = 2131165305;
        public static final int notification_main_column_container = 2131165306;
        public static final int right_icon = 2131165315;
        public static final int right_side = 2131165316;
        public static final int tag_transition_group = 2131165359;
        public static final int tag_unhandled_key_event_manager = 2131165360;
        public static final int tag_unhandled_key_listeners = 2131165361;
        public static final int text = 2131165362;
        public static final int text2 = 2131165363;
        public static final int time = 2131165366;
        public static final int title = 2131165367;
    }

    /**
     * Each array lists its ids in ascending order. Each NAME_suffix constant is a position in the
     * array NAME, not an id.
     */
    public static final class styleable {

        /**
         * Example: ColorStateListItem_alpha is 2, and position 2 here holds 2130837546, the same
         * value as attr.alpha.
         */
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130837546};

        public static final int[] FontFamily = new int[]{2130837763, 2130837764, 2130837765, 2130837766, 2130837767, 2130837768};

        /**
         * The five framework-range values come first and the five from attr follow. The
         * FontFamilyFont_ indices therefore split at 5: 0 to 4 for the android_ names, 5 to 9 for
         * the rest.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130837761, 2130837769, 2130837770, 2130837771, 2130838072};

        /**
         * This array has twelve entries, at positions 0 to 11. The GradientColor_ constants below
         * name each position exactly once, listed by name rather than by position.
         */
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        public static final int[] GradientColorItem = new int[]{16843173, 16844052};
        /**
         * Inserting a value into any array shifts every later position, so all index constants for
         * that array must be renumbered together.
         */
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

    }

}
