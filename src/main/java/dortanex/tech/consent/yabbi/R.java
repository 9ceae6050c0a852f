package dortanex.tech.consent.yabbi;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int yabbi_sdk_logo = 0x7f0d0002;

        private mipmap() {
        }
    }
}
