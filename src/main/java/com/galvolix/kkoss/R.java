package com.galvolix.kkoss;

public final class R {

    public static final class string {
        public static final int app_name = 2131492908;

        private string() {
        }
    }

    private R() {
    }
}
