/*
 * Holds the keys, action and event names, package names and numeric limits shared across this
 * package; YJBookCache uses DOT and SIDECAR_EXTENSION to name the state file kept beside a book.
 */
package com.amazon.ebook.booklet.yjreader.impl;

/**
 * YJBook Constants.
 */
public class YJBookConstants
{
    public static final int DEFAULT_PAGE_LIMIT = 30;

    /**
     * Joined as stripExtension(bookPath) + DOT + "han" in YJBookCache, so "/data/title.bin" maps
     * to "/data/title.han".
     */
    public static final String SIDECAR_EXTENSION = "han";

    /**
     * "yj" is also the start of YJR_PREFIX and YJF_PREFIX, so a startsWith test against YJ_PREFIX
     * matches all three.
     */
    public static final String YJ_PREFIX = "yj";

    public static final String YJR_PREFIX = "yjr";

    public static final String YJF_PREFIX = "yjf";

    public static final String DOT = ".";

    /**
     * Package-private like PERCENT_FORMAT, COLON and SEPARATOR_SPACE, so only classes in this
     * package can read it.
     */
    static final byte ONE_BYTE = 1;

    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * In java.text.DecimalFormat pattern syntax this means at least one integer digit and exactly
     * two decimals, so 0.5 becomes "0.50".
     */
    static final String PERCENT_FORMAT = "#0.00";

    public static final String SPACE = " ";

    static final String COLON = ":";

    /**
     * Holds the same single space as SPACE.
     */
    static final String SEPARATOR_SPACE = " ";

    public static final int DRAW_BATCH_SIZE = 200;

    /**
     * Defined through MILLIS_PER_SECOND, so it is 1000 ms and changes with that constant.
     */
    public static final int DRAW_TIMEOUT_MS = MILLIS_PER_SECOND;

    public static final String DRAW_TIMEOUT_MESSAGE = "draw page timed out";

    public static final String KEY_VERSION = "Version";

    public static final String KEY_PREV_PAGE = "PrevPage";

    public static final String KEY_NEXT_PAGE = "NextPage";

    public static final String KEY_TABLE = "Table";

    /**
     * Three distinct values 0, 1 and 2; NONE is zero, so an int field left at its default reads as
     * CACHE_MODE_NONE.
     */
    public static final int CACHE_MODE_NONE = 0;
    public static final int CACHE_MODE_SINGLE = 1;
    public static final int CACHE_MODE_FULL = 2;

    public static final String KEY_PID = "pid";

    public static final String KEY_POSITION = "position";

    public static final String KEY_BOOK_PATH = "book_path";

    public static final String KEY_BOOK_TYPE = "book_type";

    public static final String KEY_DATA_DIR = "data_dir";

    public static final String KEY_CONTAINERS = "containers";

    public static final String KEY_VOUCHERS = "vouchers";

    public static final String KEY_PAGE_REFRESH = "page_refresh";

    public static final String KEY_FIT_TO_SCREEN = "fit_to_screen";

    public static final String KEY_DPS = "dps";

    public static final String KEY_BOOKMARKS = "bookmarks";

    /**
     * Same "0" as VALUE_ZERO.
     */
    public static final String VALUE_ZERO_STRING = "0";

    public static final String ACTION_CREATE = "create";

    public static final String ACTION_ADD = "add";

    public static final String ACTION_DELETE = "delete";

    public static final String ACTION = "action";

    public static final String KEY_ORIENTATION = "orientation";

    public static final String RENDER_BETA_NAME = "RenderBeta";

    public static final String TYPE_MANGA = "Manga";

    public static final String TYPE_GENERIC_FF = "GenericFF";

    public static final String TYPE_UNKNOWN = "unknown";

    public static final String ACTION_OPEN = "open";

    public static final String CLOSE = "close";

    public static final String EVENT_BOOKMARK = "bookmark";

    public static final String KEY_CMD = "cmd";

    public static final String EVENT_NAVIGATION = "navigation";

    public final static String EVENT_SELECTION = "selection";

    public final static String EVENT_SHOWN_BOOK = "Shown book event";

    public static final String PACKAGE_YJR = "com.lab126.yjr";
    
    public static final String KEY_YJ_JUSTIFY = "yjJustify";

    public static final String PACKAGE_YJFF = "com.lab126.yjff";

    public static final String YJFF_NAME = "yjff";

    public static final String METRICS_DPS = "dps_metrics";
    public static final String METRIC_THUMB_TAPPED = "thumb_tapped";
    public static final String METRIC_CLOSE_TAPPED = "close_tapped";

    public final static String METRICS_FPF = "fpf_metrics";

    public static final String KEY_START_THOUSANDTH = "start_thousandth";

    public static final String KEY_END_THOUSANDTH = "end_thousandth";

    public static final String KEY_DISTANCE_THOUSANDTH = "distance_thousandth";

    public static final String KEY_INVOKE_BOOKMARK = "invoke_bookmark";

    public static final String VALUE_ONE = "1";

    public static final String VALUE_ZERO = "0";

    public static final String KEY_START_POSITION = "startPosition";

    public static final String KEY_END_POSITION = "endPosition";

    public static final String KEY_PIXMAP = "pixmap";
    
    public static final String KEY_X = "x";

    public static final String KEY_Y = "y";

    public static final String WIDTH = "w";

    public static final String HEIGHT = "h";

    public static final String ACTION_DRAW = "draw";

    public static final String ACTION_PREVIEW = "preview";

    /**
     * -1 lies outside every valid array or list index, so it cannot collide with a real position.
     */
    public static final int NONE_INDEX = -1;
}
