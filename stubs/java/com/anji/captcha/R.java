// Stand-in for the AJ-Captcha module (not served; no captcha service is reached): the module's resources the app uses (the theme below is declared
// in res/values/stubs_f.xml; the ids and attribute come from the AppCompat resources).
package com.anji.captcha;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int listPopupWindowStyle = com.ixnoto.viewer.main.R.attr.listPopupWindowStyle;

        private attr() {
        }
    }

    public static final class id {
        public static final int search_close_btn = com.ixnoto.viewer.main.R.id.search_close_btn;
        public static final int search_plate = com.ixnoto.viewer.main.R.id.search_plate;

        private id() {
        }
    }

    public static final class style {
        public static final int AppTheme = com.ixnoto.viewer.main.R.style.AppTheme;

        private style() {
        }
    }
}
