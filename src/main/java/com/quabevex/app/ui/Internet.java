package com.quabevex.app.ui;

/**
 * حالت‌های دسترسی به اینترنت و سایت؛ هر حالت یک پیام اعلان و یک پیام برای تلاش دوباره دارد.
 */
public enum Internet {
    /**
     * Constant order fixes ordinal() and values(). Each state keeps the notice and retry texts it
     * is built with, and they never change.
     */
    Works(
        "سایت فعلاً در دسترس نیست؛ اتصال با تنظیمات ذخیره‌شده کار می‌کند.",
        "سایت در دسترس نیست؛ کمی بعد دوباره امتحان کنید."
    ),
    Silent(
        "اینترنت گوشی کار نمی‌کند؛ شاید بسته‌ی اینترنت تمام شده باشد.",
        "اینترنت گوشی کار نمی‌کند؛ بعد از وصل شدنش دوباره امتحان کنید."
    ),
    Off(
        "اینترنت گوشی قطع است؛ وای‌فای یا داده‌ی همراه را روشن کنید.",
        "اینترنت گوشی قطع است؛ بعد از وصل شدنش دوباره امتحان کنید."
    );

    /**
     * Built once from values() when the class loads. getEntries hands back this same object on
     * every call.
     */
    private static final kotlin.enums.EnumEntries<Internet> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String notice;
    private final String retry;

    Internet(String notice, String retry) {
        this.notice = notice;
        this.retry = retry;
    }

    public static kotlin.enums.EnumEntries<Internet> getEntries() {
        return $ENTRIES;
    }

    /** پیام اعلان این حالت. */
    public String getNotice() { return notice; }

    /** پیام برای تلاش دوباره. */
    public String getRetry() { return retry; }
}
