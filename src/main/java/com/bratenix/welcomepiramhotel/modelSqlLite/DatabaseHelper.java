/*
 * Defines the on-device SQLite schema for the app's locally held data and creates or rebuilds it
 * through Android's SQLiteOpenHelper lifecycle. The data covers the app user and their details,
 * branches with customer care and opening hours, messages, chat, currencies, new arrivals, offers,
 * events, image albums and feedback. Public string constants name each table and column, so other
 * code can build queries with the same names the create statements use. The private create
 * statements are built from those constants when the class loads. onCreate runs all of them on a
 * database file that has no schema version yet, and onUpgrade drops every table and then calls
 * onCreate. The constructor only records the name and version; the schema is built when a caller
 * first opens the database through the helper.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper, which keeps the database in the app's private
     * databases directory under this name. Changing it makes the next open start a new, empty
     * database, and nothing here removes the file stored under the old name.
     */
    private static final String DATABASE_NAME = "switchyclient.db";
    /**
     * Compared on open with the version stored in the file. A new file runs onCreate, and a lower
     * stored version runs onUpgrade, which here deletes all local rows. A stored version higher
     * than this value reaches SQLiteOpenHelper's default onDowngrade, which throws because this
     * class does not override it. For example, raising 1 to 2 wipes and recreates every table on
     * the next open.
     */
    private static final int DATABASE_VERSION = 1;

    /*Default Values*/
    public static final int OFFER_TYPE_NORMAL_ID = 1;

    // App User Section
    public static final String TABLE_APP_USER = "app_user";
    /**
     * Its reference column to the user id is declared not null unique, so this table can hold at
     * most one details row per user id. A second insert with the same id fails with a constraint
     * error unless the caller uses a replace conflict strategy.
     */
    public static final String TABLE_APP_USER_DETAILS = "app_user_details";

    // Universal Table primary key
    public static final String APP_USER_LOCAL_PK_ID = "app_user_local_pk_id";
    /**
     * Local primary keys are "integer primary key autoincrement" columns, so SQLite assigns them.
     * Autoincrement means ids of deleted rows are never reused. These keys are separate from the
     * server-side ids held in the not-null unique *_ID columns.
     */
    public static final String APP_USER_DETAILS_LOCAL_PK_ID = "app_user_details_local_pk_id";

    // User Activity Files
    public static final String APP_USER_ID = "app_user_id";
    /**
     * Declared varchar not null, so inserting a user row without a device id fails. SQLite gives
     * varchar TEXT affinity and does not enforce a length limit.
     */
    public static final String APP_USER_DEVICE_ID = "app_user_device_id";
    /**
     * Integer flag with default '0'. INTEGER affinity stores the quoted default as the number 0,
     * so a row inserted without this column reads back 0 and not the text "0".
     */
    public static final String APP_USER_REG_PAGE_HAVE_SHOWED = "app_user_reg_page_have_showed";
    /**
     * Same 0-default integer flag pattern as the column above; SQLite has no boolean type, so
     * callers store and read 0 or non-zero here.
     */
    public static final String APP_USER_SERVER_DB_STORED = "app_user_server_db_stored";

    // User Details fields
    public static final String REF_APP_USER_DETAILS_APP_USER_ID = "ref_app_user_details_app_user_id";
    /**
     * First and last name are the only not-null text columns in the details table; every other
     * details column defaults to null when omitted.
     */
    public static final String APP_USER_FIRST_NAME = "app_user_first_name";
    public static final String APP_USER_LAST_NAME = "app_user_last_name";
    /**
     * Stored as varchar text, so any ordering or comparison on it in SQL is a string comparison.
     * This sorts chronologically only for fixed-width formats such as year-month-day.
     */
    public static final String APP_USER_BIRTH_DATE = "app_user_birth_date";
    /**
     * Integer column with default '-1'. A details row inserted without this value reads back -1
     * rather than null, so readers see a number in every case.
     */
    public static final String APP_USER_SEX = "app_user_sex";
    public static final String APP_USER_ADDRESS = "app_user_address";
    public static final String APP_USER_CITY = "app_user_city";
    public static final String APP_USER_POST_CODE = "app_user_post_code";
    public static final String APP_USER_COUNTRY = "app_user_country";
    /**
     * Email and cell phone are plain nullable text; the schema does no format checking.
     */
    public static final String APP_USER_EMAIL = "app_user_email";
    public static final String APP_USER_CELL_PHONE = "app_user_cell_phone";


    // Branch Section
    public static final String TABLE_BRANCH = "branch";

    /**
     * Local autoincrement key for the branch table. The server's branch id goes in the separate
     * not-null unique column below, so a duplicate server id is rejected even though each row gets
     * a new local key.
     */
    public static final String BRANCH_LOCAL_PK_ID = "branch_local_pk_id";

    public static final String BRANCH_ID = "branch_id";
    public static final String BRANCH_NAME = "branch_name";
    /**
     * Integer flag defaulting to 0. Nothing in the schema limits how many rows may have it set to
     * non-zero.
     */
    public static final String IS_MAIN_BRANCH = "is_main_branch";
    public static final String BRANCH_ADDRESS = "branch_address";
    public static final String BRANCH_CITY = "branch_city";
    public static final String BRANCH_POST_CODE = "branch_post_code";
    public static final String BRANCH_REGION = "branch_region";
    public static final String BRANCH_COUNTRY = "branch_country";
    /**
     * The full address is its own column next to the separate address parts. The schema stores
     * both as given and never derives one from the other.
     */
    public static final String BRANCH_FULL_ADDRESS = "branch_full_address";
    public static final String BRANCH_CELL_NUMBER = "branch_cell_number";
    public static final String BRANCH_LAND_PHONE_NUMBER = "branch_land_phone_number";
    public static final String BRANCH_FAX_NUMBER = "branch_fax_number";
    public static final String BRANCH_EMAIL_ADDRESS = "branch_email_address";
    public static final String BRANCH_WEB_SITE_LINK = "branch_web_site_link";
    /**
     * Latitude and longitude are REAL with default '0'. An omitted coordinate therefore reads back
     * 0.0, not null, so readers cannot tell "missing" from a true zero by the value alone.
     */
    public static final String BRANCH_LAT_VALUE = "branch_lat_value";
    public static final String BRANCH_LONG_VALUE = "branch_long_value";
    public static final String BRANCH_ABOUT_US = "branch_about_us";
    /**
     * Declared datetime not null, so a branch insert without it fails. A "datetime" declared type
     * gets NUMERIC affinity in SQLite, so text timestamps stay text unless they look like numbers.
     */
    public static final String BRANCH_EDITED_DATE_TIME = "branch_edited_date_time";

    // Branch Customer Care Section
    public static final String TABLE_BRANCH_CUSTOMER_CARE = "branch_customer_care";

    /**
     * Same local-key and unique server-id pairing as the branch table.
     */
    public static final String BRANCH_CUSTOMER_CARE_LOCAL_PK_ID = "branch_customer_care_local_pk_id";
    public static final String BRANCH_CUSTOMER_CARE_ID = "branch_customer_care_id";
    /**
     * Not-null integer that names a branch id. There is no FOREIGN KEY clause, so SQLite neither
     * checks that the branch exists nor removes these rows when a branch row is deleted.
     */
    public static final String BRANCH_CUSTOMER_CARE_REF_BRANCH_ID = "ref_branch_customer_care_branch_id";
    public static final String BRANCH_CUSTOMER_CARE_EMAIL_ADDRESS = "branch_customer_care_email_address";
    public static final String BRANCH_CUSTOMER_CARE_CALL_US_NUMBER = "branch_customer_care_call_us_number";
    public static final String BRANCH_CUSTOMER_CARE_SEND_MESSAGE_NUMBER = "branch_customer_care_send_message_number";
    /**
     * Customer-care contact columns are all nullable text; the schema does not require any of them
     * to be present.
     */
    public static final String BRANCH_CUSTOMER_CARE_FACEBOOK_PAGE = "branch_customer_care_facebook_page";

    // Branch TimeTable Section
    public static final String TABLE_BRANCH_TIMETABLE = "branch_timetable";

    /**
     * Same local-key and unique server-id pairing as the branch table.
     */
    public static final String BRANCH_TIMETABLE_LOCAL_PK_ID = "branch_timetable_local_pk_id";
    public static final String BRANCH_TIMETABLE_ID = "branch_timetable_id";
    /**
     * Branch reference without a FOREIGN KEY clause, so it is unchecked, as for customer care.
     * Several timetable rows may point at the same branch because this column is not unique.
     */
    public static final String BRANCH_TIMETABLE_REF_BRANCH_ID = "ref_branch_timetable_branch_id";
    /**
     * Each weekday, Saturday through Friday, has three columns: an is-open integer defaulting to 1
     * and morning and afternoon times as nullable free text. An omitted day therefore reads as
     * open with null times.
     */
    public static final String SAT_IS_OPEN = "sat_is_open";
    public static final String SAT_MORNING_TIME = "sat_morning_time";
    public static final String SAT_AFTERNOON_TIME = "sat_afternoon_time";

    /**
     * Sunday follows the same open-flag plus two-text-times layout as Saturday.
     */
    public static final String SUN_IS_OPEN = "sun_is_open";
    public static final String SUN_MORNING_TIME = "sun_morning_time";
    public static final String SUN_AFTERNOON_TIME = "sun_afternoon_time";

    /**
     * Monday uses the same three-column layout.
     */
    public static final String MON_IS_OPEN = "mon_is_open";
    public static final String MON_MORNING_TIME = "mon_morning_time";
    public static final String MON_AFTERNOON_TIME = "mon_afternoon_time";

    /**
     * Tuesday uses the same three-column layout.
     */
    public static final String TUES_IS_OPEN = "tues_is_open";
    public static final String TUES_MORNING_TIME = "tues_morning_time";
    public static final String TUES_AFTERNOON_TIME = "tues_afternoon_time";

    /**
     * Wednesday uses the same three-column layout.
     */
    public static final String WED_IS_OPEN = "wed_is_open";
    public static final String WED_MORNING_TIME = "wed_morning_time";
    public static final String WED_AFTERNOON_TIME = "wed_afternoon_time";

    /**
     * Thursday uses the same three-column layout.
     */
    public static final String THURS_IS_OPEN = "thurs_is_open";
    public static final String THURS_MORNING_TIME = "thurs_morning_time";
    public static final String THURS_AFTERNOON_TIME = "thurs_afternoon_time";

    /**
     * Friday is the last day column set and closes the create statement, so new columns must be
     * appended after its afternoon time.
     */
    public static final String FRI_IS_OPEN = "fri_is_open";
    public static final String FRI_MORNING_TIME = "fri_morning_time";
    public static final String FRI_AFTERNOON_TIME = "fri_afternoon_time";

    // Footer Branch Section
    public static final String TABLE_FOOTER_BRANCH = "footer_branch";

    /**
     * Footer branch rows have their own local key and unique server id. This table has no column
     * that refers to the branch table.
     */
    public static final String FOOTER_BRANCH_LOCAL_PK_ID = "footer_branch_local_pk_id";
    public static final String FOOTER_BRANCH_ID = "footer_branch_id";
    public static final String FOOTER_BRANCH_NAME = "footer_branch_name";
    public static final String FOOTER_BRANCH_FULL_ADDRESS = "footer_branch_full_address";
    /**
     * Name, full address and website are all nullable text, so a footer row needs only its id.
     */
    public static final String FOOTER_BRANCH_WEB_SITE_LINK = "footer_branch_web_site_link";


    // Message Normal Table
    public static final String TABLE_MESSAGE_NORMAL = "message_normal";

    /**
     * Normal and personal messages use the same column shape in two separate tables. Their ids are
     * unique within a table, not across the two tables.
     */
    public static final String MESSAGE_NORMAL_LOCAL_PK_ID = "message_normal_local_pk_id";
    public static final String MESSAGE_NORMAL_ID = "message_normal_id";
    public static final String MESSAGE_NORMAL_TITLE = "message_normal_title";
    public static final String MESSAGE_NORMAL_DESCRIPTION = "message_normal_description";
    /**
     * Sending time is datetime not null, so a message insert without it fails. Title and
     * description may be null.
     */
    public static final String MESSAGE_NORMAL_SENDING_DATE_TIME = "message_normal_sending_date_time";

    // Message Personal Table
    public static final String TABLE_MESSAGE_PERSONAL = "message_personal";

    /**
     * Same local-key and unique server-id pairing as normal messages.
     */
    public static final String MESSAGE_PERSONAL_LOCAL_PK_ID = "message_personal_local_pk_id";
    public static final String MESSAGE_PERSONAL_ID = "message_personal_id";
    public static final String MESSAGE_PERSONAL_TITLE = "message_personal_title";
    public static final String MESSAGE_PERSONAL_DESCRIPTION = "message_personal_description";
    /**
     * Sending time is not null here too; title and description may be null.
     */
    public static final String MESSAGE_PERSONAL_SENDING_DATE_TIME = "message_personal_sending_date_time";

    // Chat Table
    public static final String TABLE_CHAT = "chat";

    /**
     * Local autoincrement key; the server chat id below is not null unique.
     */
    public static final String CHAT_LOCAL_PK_ID = "chat_local_pk_id";
    public static final String CHAT_ID = "chat_id";
    /**
     * Not-null user reference without a FOREIGN KEY clause, so SQLite does not check it against
     * the app_user table.
     */
    public static final String CHAT_REF_APP_USER_ID = "ref_chat_app_user_id";
    /**
     * The from-user and from-admin flags are two separate integers, each defaulting to 0. A row
     * inserted with neither set reads as from neither side, and the schema does not stop both from
     * being set.
     */
    public static final String CHAT_FROM_APP_USER = "chat_from_app_user";
    public static final String CHAT_FROM_ADMIN = "chat_from_admin";
    /**
     * Nullable integer; rows from the user side can leave it null while the flags carry the sender
     * side.
     */
    public static final String CHAT_REF_FROM_ADMIN_USER_ID = "ref_chat_from_admin_user_id";
    public static final String CHAT_MESSAGE = "chat_message";
    /**
     * Edit flag defaults to 0. The single timestamp column below holds one time whether the
     * message was sent or edited.
     */
    public static final String CHAT_IS_EDITED = "chat_is_edited";
    /**
     * Declared datetime not null, so every chat insert must supply this time.
     */
    public static final String CHAT_MESSAGE_SENDING_EDITED_DATE_TIME = "chat_message_sending_edited_date_time";

    // Currency Table
    public static final String TABLE_CURRENCY = "currency";

    /**
     * The server id itself is an "integer primary key" without autoincrement, so it becomes
     * SQLite's rowid. Inserting an id that already exists fails unless a replace strategy is used.
     * If the id is omitted, SQLite assigns one more than the current largest.
     */
    public static final String CURRENCY_ID = "currency_id";
    /**
     * Currency name is required; the symbol may be null, and the active flag defaults to 1.
     */
    public static final String CURRENCY_NAME = "currency_name";
    public static final String CURRENCY_SYMBOL = "currency_symbol";
    public static final String CURRENCY_ACTIVE = "currency_active";

    // New Arrival Table
    public static final String TABLE_NEW_ARRIVAL = "new_arrival";

    /**
     * As in the currency table, the server id is the rowid primary key directly, with no separate
     * local key column.
     */
    public static final String NEW_ARRIVAL_ID = "new_arrival_id";
    public static final String NEW_ARRIVAL_PRODUCT_NAME_TITLE = "new_arrival_product_name_title";
    public static final String NEW_ARRIVAL_PRODUCT_DESCRIPTION = "new_arrival_product_description";
    /**
     * In-stock and upcoming are independent 0-default flags; the schema does not keep them
     * mutually exclusive.
     */
    public static final String NEW_ARRIVAL_PRODUCT_IS_IN_STOCK = "new_arrival_product_is_in_stock";
    public static final String NEW_ARRIVAL_PRODUCT_IS_UPCOMING = "new_arrival_product_is_upcoming";
    /**
     * Single price plus a has-range flag and start/end range values, all REAL or integer with
     * default 0. An item inserted without prices reads back 0.0 for each price and 0 for the flag.
     */
    public static final String NEW_ARRIVAL_PRODUCT_PRICE = "new_arrival_product_price";
    public static final String NEW_ARRIVAL_PRODUCT_PRICE_HAS_RANGE = "new_arrival_product_price_has_range";
    public static final String NEW_ARRIVAL_PRODUCT_PRICE_STARTING_RANGE = "new_arrival_product_price_starting_range";
    public static final String NEW_ARRIVAL_PRODUCT_PRICE_ENDING_RANGE = "new_arrival_product_price_ending_range";
    /**
     * Integer currency reference defaulting to 0. It has no FOREIGN KEY clause, so it is not
     * checked against the currency table.
     */
    public static final String NEW_ARRIVAL_REF_CURRENCY_ID = "new_arrival_ref_currency_id";
    /**
     * Is-only-image and has-image are separate 0-default flags that the schema does not tie to any
     * rows in the image table.
     */
    public static final String NEW_ARRIVAL_IS_ONLY_IMAGE = "new_arrival_is_only_image";
    public static final String NEW_ARRIVAL_HAS_IMAGE = "new_arrival_has_image";
    /**
     * Integer flag defaulting to 0, stored next to the ending validation date column that follows.
     */
    public static final String NEW_ARRIVAL_ANY_VALIDATION_DATE = "new_arrival_any_validation_date";
    public static final String NEW_ARRIVAL_ENDING_VALIDATION_DATE = "new_arrival_ending_validation_date";
    /**
     * Created and edited times are both datetime not null, so inserts must supply both.
     */
    public static final String NEW_ARRIVAL_CREATED_DATE_TIME = "new_arrival_created_date_time";
    public static final String NEW_ARRIVAL_EDITED_DATE_TIME = "new_arrival_edited_date_time";
    /**
     * Active defaults to 1, so a new-arrival row inserted without it reads as active.
     */
    public static final String NEW_ARRIVAL_ACTIVE = "new_arrival_active";

    // New Arrival Image Table
    public static final String TABLE_NEW_ARRIVAL_IMAGE = "new_arrival_image";

    /**
     * Image id is the rowid primary key taken from the server, as in the currency table.
     */
    public static final String NEW_ARRIVAL_IMAGE_ID = "new_arrival_image_id";
    /**
     * Not-null reference to a new-arrival id with no FOREIGN KEY clause, so images can outlive or
     * precede their item in this database.
     */
    public static final String REF_NEW_ARRIVAL_IMAGE_NEW_ARRIVAL_ID = "ref_new_arrival_image_new_arrival_id";
    public static final String NEW_ARRIVAL_IMAGE_PRODUCT_NAME = "new_arrival_image_product_name";
    public static final String NEW_ARRIVAL_IMAGE_PRODUCT_DESCRIPTION = "new_arrival_image_product_description";
    public static final String NEW_ARRIVAL_IMAGE_EXTENSION = "new_arrival_image_extension";
    /**
     * The Android path, iOS path and saved file name are all not null, so an image insert needs
     * all three even though only one path may be read on this platform.
     */
    public static final String NEW_ARRIVAL_IMAGE_STORAGE_BASE_PATH_ANDROID = "new_arrival_image_storage_base_path_android";
    public static final String NEW_ARRIVAL_IMAGE_STORAGE_BASE_PATH_IOS = "new_arrival_image_storage_base_path_ios";
    public static final String NEW_ARRIVAL_IMAGE_NAME_AS_SAVED = "new_arrival_image_name_as_saved";
    /**
     * Display-image flag defaults to 0. Nothing in the schema limits how many images of one item
     * may have it set.
     */
    public static final String NEW_ARRIVAL_IMAGE_IS_DISPLAY_IMAGE = "new_arrival_image_is_display_image";
    public static final String NEW_ARRIVAL_IMAGE_ACTIVE = "new_arrival_image_active";

    // Offer Table
    public static final String TABLE_OFFER = "offer";

    /**
     * Offer id is the server id used directly as the rowid primary key.
     */
    public static final String OFFER_ID = "offer_id";
    /**
     * Offer type id is not null with no default and no FOREIGN KEY clause, so each offer insert
     * must supply a type value.
     */
    public static final String REF_OFFER_OFFER_TYPE_ID = "ref_offer_offer_type_id";
    public static final String OFFER_TITLE = "offer_title";
    public static final String OFFER_MESSAGE = "offer_message";
    /**
     * Integer defaulting to 1. The ending date below is nullable while the starting date is not
     * null, so an offer insert must give at least a start date.
     */
    public static final String OFFER_ANY_ENDING_DATE = "offer_any_ending_date";
    public static final String OFFER_STARTING_DATE = "offer_starting_date";
    /**
     * Start and end times are kept as nullable text separate from the date columns; the schema
     * never combines them.
     */
    public static final String OFFER_STARTING_TIME = "offer_starting_time";
    public static final String OFFER_ENDING_DATE = "offer_ending_date";
    public static final String OFFER_ENDING_TIME = "offer_ending_time";
    /**
     * Offers default to active (1) when the flag is omitted.
     */
    public static final String OFFER_ACTIVE = "offer_active";

    // Offer Image Table
    public static final String TABLE_OFFER_IMAGE = "offer_image";

    /**
     * Same layout and constraints as the new-arrival image table, keyed to an offer id instead.
     */
    public static final String OFFER_IMAGE_ID = "offer_image_id";
    /**
     * Not-null offer reference without a FOREIGN KEY clause, so it is not checked against the
     * offer table.
     */
    public static final String REF_OFFER_IMAGE_OFFER_ID = "ref_offer_image_offer_id";
    public static final String OFFER_IMAGE_PRODUCT_NAME = "offer_image_product_name";
    public static final String OFFER_IMAGE_PRODUCT_DESCRIPTION = "offer_image_product_description";
    public static final String OFFER_IMAGE_EXTENSION = "offer_image_extension";
    /**
     * Both platform paths and the saved name are not null here as well.
     */
    public static final String OFFER_IMAGE_STORAGE_BASE_PATH_ANDROID = "offer_image_storage_base_path_android";
    public static final String OFFER_IMAGE_STORAGE_BASE_PATH_IOS = "offer_image_storage_base_path_ios";
    public static final String OFFER_IMAGE_NAME_AS_SAVED = "offer_image_name_as_saved";
    public static final String OFFER_IMAGE_IS_DISPLAY_IMAGE = "offer_image_is_display_image";
    public static final String OFFER_IMAGE_ACTIVE = "offer_image_active";

    // Events
    public static final String TABLE_EVENTS = "events";

    /**
     * Events, image albums, images, feedback and replies use an autoincrement primary key on the
     * id itself. Their create statements also use "IF NOT EXISTS", so running them against an
     * existing table does nothing instead of throwing.
     */
    public static final String EVENTS_ID = "events_id";
    /**
     * Event type id is required and has no FOREIGN KEY clause.
     */
    public static final String REF_EVENTS_EVENT_TYPE_ID = "ref_events_event_type_id";
    /**
     * Name and description are both not null for events, unlike most other text columns in this
     * schema.
     */
    public static final String EVENTS_NAME = "events_name";
    public static final String EVENTS_DESCRIPTION = "events_description";
    /**
     * Integer flag defaulting to 0, paired with the nullable link details text that follows.
     */
    public static final String EVENT_ANY_WEB_LINK = "event_any_web_link";
    public static final String EVENT_WEB_LINK_DETAILS = "event_web_link_details";
    /**
     * Start date may be null while the end date below is not null, so an event insert must supply
     * at least an end date.
     */
    public static final String EVENTS_START_DATE = "events_start_date";
    public static final String EVENTS_START_TIME = "events_start_time";
    /**
     * Combined starting and ending datetimes are separate nullable columns. The schema does not
     * derive them from, or check them against, the split date and time columns.
     */
    public static final String EVENTS_STARTING_DATE_TIME = "events_starting_date_time";
    public static final String EVENTS_ENDING_DATE_TIME = "events_ending_date_time";
    public static final String EVENTS_END_DATE = "events_end_date";
    public static final String EVENTS_END_TIME = "events_end_time";
    /**
     * Events default to active (1).
     */
    public static final String EVENTS_ACTIVE = "events_active";

    // Image Album Table
    public static final String TABLE_IMAGE_ALBUM = "image_album";
    /**
     * Album ids are assigned by autoincrement unless the caller supplies one.
     */
    public static final String IMAGE_ALBUM_ID = "image_album_id";
    /**
     * Album name is required; description and both timestamps may be null.
     */
    public static final String IMAGE_ALBUM_NAME = "image_album_name";
    public static final String IMAGE_ALBUM_DESCRIPTION = "image_album_description";
    public static final String IMAGE_ALBUM_CREATED_DATE_TIME = "image_album_created_date_time";
    public static final String IMAGE_ALBUM_EDITED_DATE_TIME = "image_album_edited_date_time";
    /**
     * Albums default to active (1).
     */
    public static final String IMAGE_ALBUM_ACTIVE = "image_album_active";

    // Image Table
    public static final String TABLE_IMAGE = "image";

    public static final String IMAGE_ID = "image_id";
    /**
     * Not-null album reference without a FOREIGN KEY clause, so deleting an album leaves its image
     * rows in place.
     */
    public static final String REF_IMAGE_IMAGE_ALBUM_ID = "ref_image_image_album_id";
    public static final String IMAGE_DESCRIPTION = "image_description";
    public static final String IMAGE_NAME = "image_name";
    public static final String IMAGE_EXTENSION = "image_extension";
    /**
     * Android path, iOS path and saved name are required, as in the other image tables.
     */
    public static final String IMAGE_STORAGE_BASE_PATH_ANDROID = "image_storage_base_path_android";
    public static final String IMAGE_STORAGE_BASE_PATH_IOS = "image_storage_base_path_ios";
    public static final String IMAGE_NAME_AS_SAVED = "image_name_as_saved";
    /**
     * Upload time is a nullable datetime column.
     */
    public static final String IMAGE_UPLOADING_TIME = "image_uploading_time";
    public static final String IMAGE_ACTIVE = "image_active";

    // Feedback Table
    public static final String TABLE_FEEDBACK = "feedback";

    public static final String FEEDBACK_ID = "feedback_id";
    /**
     * Not-null user reference, unchecked by SQLite because it has no FOREIGN KEY clause.
     */
    public static final String REF_FEEDBACK_APP_USER_ID = "ref_feedback_app_user_id";
    /**
     * Rating is REAL not null, so fractional scores are stored as given and an insert without a
     * score fails. The schema does not limit the score's range.
     */
    public static final String FEEDBACK_RATING_SCORE = "feedback_rating_score";
    public static final String FEEDBACK_MESSAGE = "feedback_message";
    public static final String FEEDBACK_GIVING_DATE_TIME = "feedback_giving_date_time";
    /**
     * Feedback defaults to public (1) when the flag is omitted.
     */
    public static final String FEEDBACK_IS_PUBLIC = "feedback_is_public";

    // Feedback Table Reply
    public static final String TABLE_FEEDBACK_REPLY = "feedback_reply";

    public static final String FEEDBACK_REPLY_ID = "feedback_reply_id";
    /**
     * Not-null feedback reference with no FOREIGN KEY clause, so replies are not removed along
     * with their feedback row.
     */
    public static final String REF_FEEDBACK_REPLY_FEEDBACK_ID = "ref_feedback_reply_feedback_id";
    public static final String FEEDBACK_REPLIED_MESSAGE = "feedback_replied_message";
    /**
     * Staff-user and app-user ids both default to 0 rather than null. Rows that fill only one of
     * them read 0 in the other.
     */
    public static final String FEEDBACK_REPLIED_MESSAGE_USER_ID = "feedback_replied_message_user_id";
    public static final String FEEDBACK_REPLIED_MESSAGE_APP_USER_ID = "feedback_replied_message_app_user_id";
    /**
     * From-app-user and from-admin are separate 0-default flags, as in the chat table.
     */
    public static final String FEEDBACK_REPLIED_FROM_APP_USER = "feedback_replied_from_app_user";
    public static final String FEEDBACK_REPLIED_FROM_ADMIN = "feedback_replied_from_admin";
    /**
     * Reply time is a nullable datetime column.
     */
    public static final String FEEDBACK_REPLIED_MESSAGE_DATE_TIME = "feedback_replied_message_date_time";


    // Create table Statement
    // Create Table app_user Statement
    private static final String CREATE_TABLE_APP_USER = "create table "
            + TABLE_APP_USER + "(" +
            APP_USER_LOCAL_PK_ID + " integer primary key autoincrement , "+
            APP_USER_ID + " integer not null unique, "+
            APP_USER_DEVICE_ID + " varchar not null," +
            APP_USER_REG_PAGE_HAVE_SHOWED + " integer default '0'," +
            APP_USER_SERVER_DB_STORED + " integer default '0'" +
            ");";

    // Create Table app_user_details Statement
    private static final String CREATE_TABLE_APP_USER_DETAILS = "create table "
            + TABLE_APP_USER_DETAILS + "(" +
            APP_USER_DETAILS_LOCAL_PK_ID + " integer primary key autoincrement , "+
            REF_APP_USER_DETAILS_APP_USER_ID + " integer not null unique, "+
            APP_USER_FIRST_NAME+ " varchar not null," +
            APP_USER_LAST_NAME+ " varchar not null," +
            APP_USER_BIRTH_DATE+ " varchar default null," +
            APP_USER_SEX + " integer default '-1'," +
            APP_USER_ADDRESS + " varchar default null," +
            APP_USER_CITY + " varchar default null," +
            APP_USER_POST_CODE + " varchar default null," +
            APP_USER_COUNTRY + " varchar default null," +
            APP_USER_EMAIL + " varchar default null," +
            APP_USER_CELL_PHONE + " varchar default null" +
            ");";

    // Create Table branch Statement
    private static final String CREATE_TABLE_BRANCH = "create table "
            + TABLE_BRANCH + "(" +
            BRANCH_LOCAL_PK_ID + " integer primary key autoincrement , "+
            BRANCH_ID + " integer not null unique, "+
            BRANCH_NAME + " varchar default null," +
            IS_MAIN_BRANCH + " integer default '0'," +
            BRANCH_ADDRESS + " varchar default null," +
            BRANCH_CITY + " varchar default null," +
            BRANCH_POST_CODE + " varchar default null," +
            BRANCH_REGION + " varchar default null," +
            BRANCH_COUNTRY + " varchar default null," +
            BRANCH_FULL_ADDRESS + " varchar default null," +
            BRANCH_CELL_NUMBER + " varchar default null," +
            BRANCH_LAND_PHONE_NUMBER + " varchar default null," +
            BRANCH_FAX_NUMBER + " varchar default null," +
            BRANCH_EMAIL_ADDRESS + " varchar default null," +
            BRANCH_WEB_SITE_LINK + " varchar default null," +
            BRANCH_LAT_VALUE + " REAL default '0'," +
            BRANCH_LONG_VALUE + " REAL default '0'," +
            BRANCH_ABOUT_US + " varchar default null," +
            BRANCH_EDITED_DATE_TIME + " datetime not null" +
            ");";

    // Create Table branch_customer_care Statement
    private static final String CREATE_TABLE_BRANCH_CUSTOMER_CARE = "create table "
            + TABLE_BRANCH_CUSTOMER_CARE + "(" +
            BRANCH_CUSTOMER_CARE_LOCAL_PK_ID + " integer primary key autoincrement , "+
            BRANCH_CUSTOMER_CARE_ID + " integer not null unique, "+
            BRANCH_CUSTOMER_CARE_REF_BRANCH_ID + " integer not null," +
            BRANCH_CUSTOMER_CARE_EMAIL_ADDRESS + " varchar default null," +
            BRANCH_CUSTOMER_CARE_CALL_US_NUMBER + " varchar default null," +
            BRANCH_CUSTOMER_CARE_SEND_MESSAGE_NUMBER + " varchar default null, " +
            BRANCH_CUSTOMER_CARE_FACEBOOK_PAGE + " varchar default null " +
            ");";

    // Create Table branch_timetable Statement
    private static final String CREATE_TABLE_BRANCH_TIMETABLE = "create table "
            + TABLE_BRANCH_TIMETABLE + "(" +
            BRANCH_TIMETABLE_LOCAL_PK_ID + " integer primary key autoincrement , "+
            BRANCH_TIMETABLE_ID + " integer not null unique, "+
            BRANCH_TIMETABLE_REF_BRANCH_ID + " integer not null," +

            SAT_IS_OPEN + " integer default '1'," +
            SAT_MORNING_TIME + " varchar default null," +
            SAT_AFTERNOON_TIME + " varchar default null," +

            SUN_IS_OPEN + " integer default '1'," +
            SUN_MORNING_TIME + " varchar default null," +
            SUN_AFTERNOON_TIME + " varchar default null," +

            MON_IS_OPEN + " integer default '1'," +
            MON_MORNING_TIME + " varchar default null," +
            MON_AFTERNOON_TIME + " varchar default null," +

            TUES_IS_OPEN + " integer default '1'," +
            TUES_MORNING_TIME + " varchar default null," +
            TUES_AFTERNOON_TIME + " varchar default null," +

            WED_IS_OPEN + " integer default '1'," +
            WED_MORNING_TIME + " varchar default null," +
            WED_AFTERNOON_TIME + " varchar default null," +

            THURS_IS_OPEN + " integer default '1'," +
            THURS_MORNING_TIME + " varchar default null," +
            THURS_AFTERNOON_TIME + " varchar default null," +

            FRI_IS_OPEN + " integer default '1'," +
            FRI_MORNING_TIME + " varchar default null," +
            FRI_AFTERNOON_TIME + " varchar default null" +
            ");";

    // Create Table footer_branch Statement
    private static final String CREATE_TABLE_FOOTER_BRANCH = "create table "
            + TABLE_FOOTER_BRANCH + "(" +

            FOOTER_BRANCH_LOCAL_PK_ID + " integer primary key autoincrement , "+
            FOOTER_BRANCH_ID + " integer not null unique, "+
            FOOTER_BRANCH_NAME + " varchar default null," +
            FOOTER_BRANCH_FULL_ADDRESS + " varchar default null," +
            FOOTER_BRANCH_WEB_SITE_LINK + " varchar default null" +
            ");";

    // Create Table message_normal Statement
    private static final String CREATE_TABLE_MESSAGE_NORMAL = "create table "
            + TABLE_MESSAGE_NORMAL + "(" +

            MESSAGE_NORMAL_LOCAL_PK_ID + " integer primary key autoincrement , "+
            MESSAGE_NORMAL_ID + " integer not null unique, "+
            MESSAGE_NORMAL_TITLE + " varchar default null," +
            MESSAGE_NORMAL_DESCRIPTION + " varchar default null," +
            MESSAGE_NORMAL_SENDING_DATE_TIME + " datetime not null" +
            ");";

    // Create Table message_personal Statement
    private static final String CREATE_TABLE_MESSAGE_PERSONAL = "create table "
            + TABLE_MESSAGE_PERSONAL + "(" +

            MESSAGE_PERSONAL_LOCAL_PK_ID + " integer primary key autoincrement , "+
            MESSAGE_PERSONAL_ID + " integer not null unique, "+
            MESSAGE_PERSONAL_TITLE + " varchar default null," +
            MESSAGE_PERSONAL_DESCRIPTION + " varchar default null," +
            MESSAGE_PERSONAL_SENDING_DATE_TIME + " datetime not null" +
            ");";

    // Create Table chat Statement
    private static final String CREATE_TABLE_CHAT = "create table "
            + TABLE_CHAT + " ( " +
            CHAT_LOCAL_PK_ID + " integer primary key autoincrement , "+
            CHAT_ID + " integer not null unique, "+
            CHAT_REF_APP_USER_ID + " integer not null, "+
            CHAT_FROM_APP_USER + " integer default '0', " +
            CHAT_FROM_ADMIN + " integer default '0', " +
            CHAT_REF_FROM_ADMIN_USER_ID + " integer default null, " +
            CHAT_MESSAGE + " varchar default null, " +
            CHAT_IS_EDITED + " integer default '0', " +
            CHAT_MESSAGE_SENDING_EDITED_DATE_TIME + " datetime not null" +
            ");";

    // Create Table Currency Statement
    private static final String CREATE_TABLE_CURRENCY = " create table "
            + TABLE_CURRENCY + " ( " +
            CURRENCY_ID + " integer primary key  , "+
            CURRENCY_NAME + " varchar  not null, "+
            CURRENCY_SYMBOL + " varchar default null, " +
            CURRENCY_ACTIVE + " integer default '1' " +
            ");";

    // Create Table new_arrival Statement
    private static final String CREATE_TABLE_NEW_ARRIVAL = "create table "
            + TABLE_NEW_ARRIVAL + " ( " +
            NEW_ARRIVAL_ID + " integer primary key  , "+
            NEW_ARRIVAL_PRODUCT_NAME_TITLE + " varchar default null, "+
            NEW_ARRIVAL_PRODUCT_DESCRIPTION + " varchar default null, " +
            NEW_ARRIVAL_PRODUCT_IS_IN_STOCK + " integer default '0', " +
            NEW_ARRIVAL_PRODUCT_IS_UPCOMING + " integer default '0', " +
            NEW_ARRIVAL_PRODUCT_PRICE + " REAL DEFAULT '0', " +
            NEW_ARRIVAL_PRODUCT_PRICE_HAS_RANGE + " integer default '0', " +
            NEW_ARRIVAL_PRODUCT_PRICE_STARTING_RANGE + " REAL DEFAULT '0', " +
            NEW_ARRIVAL_PRODUCT_PRICE_ENDING_RANGE + " REAL DEFAULT '0', " +
            NEW_ARRIVAL_REF_CURRENCY_ID + " integer default '0', " +
            NEW_ARRIVAL_IS_ONLY_IMAGE + " integer default '0', " +
            NEW_ARRIVAL_HAS_IMAGE + " integer default '0', " +
            NEW_ARRIVAL_ANY_VALIDATION_DATE + " integer default '0', " +
            NEW_ARRIVAL_ENDING_VALIDATION_DATE + " date defaul null , " +
            NEW_ARRIVAL_CREATED_DATE_TIME + " datetime not null , " +
            NEW_ARRIVAL_EDITED_DATE_TIME + " datetime not null , " +
            NEW_ARRIVAL_ACTIVE + " integer default '1' " +
            ");";

    // Create Table new_arrival_image Statement
    private static final String CREATE_TABLE_NEW_ARRIVAL_IMAGE = " create table "
            + TABLE_NEW_ARRIVAL_IMAGE + " ( " +
            NEW_ARRIVAL_IMAGE_ID + " integer primary key, "+
            REF_NEW_ARRIVAL_IMAGE_NEW_ARRIVAL_ID + " integer not null, "+
            NEW_ARRIVAL_IMAGE_PRODUCT_NAME + " varchar default null, " +
            NEW_ARRIVAL_IMAGE_PRODUCT_DESCRIPTION + " varchar default null, " +
            NEW_ARRIVAL_IMAGE_EXTENSION + " varchar default null, " +
            NEW_ARRIVAL_IMAGE_STORAGE_BASE_PATH_ANDROID + " varchar not null, " +
            NEW_ARRIVAL_IMAGE_STORAGE_BASE_PATH_IOS + " varchar not null, " +
            NEW_ARRIVAL_IMAGE_NAME_AS_SAVED+ " varchar not null, " +
            NEW_ARRIVAL_IMAGE_IS_DISPLAY_IMAGE + " integer default '0', " +
            NEW_ARRIVAL_IMAGE_ACTIVE + " integer default '1' " +
            ");";

    // Create Table offer Statement
    private static final String CREATE_TABLE_OFFER = " create table "
            + TABLE_OFFER + " ( " +
            OFFER_ID + " integer primary key, "+
            REF_OFFER_OFFER_TYPE_ID + " integer not null, "+
            OFFER_TITLE + " varchar default null, " +
            OFFER_MESSAGE + " varchar default null, " +
            OFFER_ANY_ENDING_DATE + " integer default '1', " +
            OFFER_STARTING_DATE + " date not null, " +
            OFFER_STARTING_TIME + " varchar default null, " +
            OFFER_ENDING_DATE + " date default null, " +
            OFFER_ENDING_TIME + " varchar default null, " +
            OFFER_ACTIVE + " integer default '1' " +
            ");";

    // Create Table offer_image Statement
    private static final String CREATE_TABLE_OFFER_IMAGE = " create table "
            + TABLE_OFFER_IMAGE + " ( " +
            OFFER_IMAGE_ID + " integer primary key, "+
            REF_OFFER_IMAGE_OFFER_ID + " integer not null, "+
            OFFER_IMAGE_PRODUCT_NAME + " varchar default null, " +
            OFFER_IMAGE_PRODUCT_DESCRIPTION + " varchar default null, " +
            OFFER_IMAGE_EXTENSION + " varchar default null, " +
            OFFER_IMAGE_STORAGE_BASE_PATH_ANDROID + " varchar not null, " +
            OFFER_IMAGE_STORAGE_BASE_PATH_IOS + " varchar not null, " +
            OFFER_IMAGE_NAME_AS_SAVED+ " varchar not null, " +
            OFFER_IMAGE_IS_DISPLAY_IMAGE + " integer default '0', " +
            OFFER_IMAGE_ACTIVE + " integer default '1' " +
            ");";

    // Create Table Events Statement
    private static final String CREATE_TABLE_EVENTS = "create table IF NOT EXISTS "
            + TABLE_EVENTS + "(" +
            EVENTS_ID + " integer primary key autoincrement, "+
            REF_EVENTS_EVENT_TYPE_ID + " integer not null, "+
            EVENTS_NAME + " varchar not null, " +
            EVENTS_DESCRIPTION + " varchar not null, " +
            EVENT_ANY_WEB_LINK + " integer default '0',  " +
            EVENT_WEB_LINK_DETAILS + " varchar default null, "+
            EVENTS_START_DATE + " date default null," +
            EVENTS_START_TIME+ " varchar default null," +
            EVENTS_STARTING_DATE_TIME+ " datetime default null," +
            EVENTS_ENDING_DATE_TIME + " datetime default null," +
            EVENTS_END_DATE + " date not null,"+
            EVENTS_END_TIME + " varchar default null,"+
            EVENTS_ACTIVE+ " integer default '1' " +
            ");";

    // Create Table Image Album Default
    private static final String CREATE_TABLE_IMAGE_ALBUM = "create table IF NOT EXISTS "
            + TABLE_IMAGE_ALBUM + "(" +
            IMAGE_ALBUM_ID + " integer primary key autoincrement, "+
            IMAGE_ALBUM_NAME + " varchar not null, "+
            IMAGE_ALBUM_DESCRIPTION+ " varchar default null, " +
            IMAGE_ALBUM_CREATED_DATE_TIME+ " datetime default null," +
            IMAGE_ALBUM_EDITED_DATE_TIME+ " datetime default null," +
            IMAGE_ALBUM_ACTIVE + " integer default '1' " +
            ");";

    // Create Table Image
    private static final String CREATE_TABLE_IMAGE = "create table IF NOT EXISTS "
            + TABLE_IMAGE + "(" +
            IMAGE_ID + " integer primary key autoincrement, "+
            REF_IMAGE_IMAGE_ALBUM_ID + " integer not null, "+
            IMAGE_DESCRIPTION + " varchar default null, " +
            IMAGE_NAME + " varchar default null, " +
            IMAGE_EXTENSION + " varchar default null, " +
            IMAGE_STORAGE_BASE_PATH_ANDROID + " varchar  not null, "+
            IMAGE_STORAGE_BASE_PATH_IOS + " varchar not null, "+
            IMAGE_NAME_AS_SAVED+ " varchar not null, " +
            IMAGE_UPLOADING_TIME+ " datetime default null, " +
            IMAGE_ACTIVE + " integer default '1' " +
            ");";

    // Create Table Feedback Default
    private static final String CREATE_TABLE_FEEDBACK = "create table IF NOT EXISTS "
            + TABLE_FEEDBACK + "(" +
            FEEDBACK_ID + " integer primary key autoincrement, "+
            REF_FEEDBACK_APP_USER_ID + " integer not null, "+
            FEEDBACK_RATING_SCORE + " REAL not null, "+
            FEEDBACK_MESSAGE + " varchar default null, " +
            FEEDBACK_GIVING_DATE_TIME+ " datetime default null, " +
            FEEDBACK_IS_PUBLIC + " integer default '1' " +
            ");";

    // Create Table Feedback Reply Default
    private static final String CREATE_TABLE_FEEDBACK_REPLY = "create table IF NOT EXISTS "
            + TABLE_FEEDBACK_REPLY + "(" +
            FEEDBACK_REPLY_ID + " integer primary key autoincrement, "+
            REF_FEEDBACK_REPLY_FEEDBACK_ID + " integer not null, "+
            FEEDBACK_REPLIED_MESSAGE + " varchar default null, " +
            FEEDBACK_REPLIED_MESSAGE_USER_ID+ " integer default '0', " +
            FEEDBACK_REPLIED_MESSAGE_APP_USER_ID + " integer default '0', " +
            FEEDBACK_REPLIED_FROM_APP_USER + " integer default '0', " +
            FEEDBACK_REPLIED_FROM_ADMIN + " integer default '0', " +
            FEEDBACK_REPLIED_MESSAGE_DATE_TIME+ " datetime default null " +
            ");";

    /**
     * Passing null as the cursor factory gives the standard cursors. No disk access happens here;
     * the file is opened, and created or upgraded, on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version, and it runs inside a
     * transaction. If any statement throws, all the tables created so far are rolled back and the
     * version stays unset, so the next open tries again. Statements without "IF NOT EXISTS" would
     * throw on an existing table, which a database at this stage does not have.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_APP_USER);
        // User details are created right after the user table. SQLite does not require this order
        // here because no FOREIGN KEY clauses are declared.
        db.execSQL(CREATE_TABLE_APP_USER_DETAILS);

        // Branch comes before its customer-care and timetable tables, then the unrelated footer
        // branch table.
        db.execSQL(CREATE_TABLE_BRANCH);
        db.execSQL(CREATE_TABLE_BRANCH_CUSTOMER_CARE);
        db.execSQL(CREATE_TABLE_BRANCH_TIMETABLE);
        db.execSQL(CREATE_TABLE_FOOTER_BRANCH);

        // Both message tables have no references to other tables, so their position in this
        // sequence does not matter.
        db.execSQL(CREATE_TABLE_MESSAGE_NORMAL);
        db.execSQL(CREATE_TABLE_MESSAGE_PERSONAL);

        // Chat's user reference is not enforced, so creating it after the user tables is for
        // grouping only.
        db.execSQL(CREATE_TABLE_CHAT);
        // Currency is created before new arrivals, whose currency column refers to it.
        db.execSQL(CREATE_TABLE_CURRENCY);

        // Each item table is followed by its image table: new arrivals here, then offers.
        db.execSQL(CREATE_TABLE_NEW_ARRIVAL);
        db.execSQL(CREATE_TABLE_NEW_ARRIVAL_IMAGE);

        // Offer before offer image, matching the order used for new arrivals.
        db.execSQL(CREATE_TABLE_OFFER);
        db.execSQL(CREATE_TABLE_OFFER_IMAGE);

        // The events statement has "IF NOT EXISTS", so it would not fail even if an events table
        // already existed.
        db.execSQL(CREATE_TABLE_EVENTS);

        // Album before image, then feedback before replies; all four use "IF NOT EXISTS".
        db.execSQL(CREATE_TABLE_IMAGE_ALBUM);
        db.execSQL(CREATE_TABLE_IMAGE);

        // Feedback and its reply table are the last tables created.
        db.execSQL(CREATE_TABLE_FEEDBACK);
        db.execSQL(CREATE_TABLE_FEEDBACK_REPLY);
        // Writes the footer-branch create statement to the Android log at info level, with the tag
        // named after that constant. Only this one statement is logged.
        Log.i("CREATE_TABLE_FOOTER_BRANCH",CREATE_TABLE_FOOTER_BRANCH);
    }

    /**
     * Ignores oldVersion and newVersion and rebuilds the whole schema. Any increase of
     * DATABASE_VERSION therefore deletes every locally stored row. The work runs in
     * SQLiteOpenHelper's transaction, so a failure leaves both the old tables and the old version
     * in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_USER);
        // Every drop uses "IF EXISTS", so a table that an older schema never had does not abort
        // the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_USER_DETAILS);

        // Branch is dropped before its dependents. This works because no FOREIGN KEY constraints
        // exist to block or cascade the drop.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANCH_CUSTOMER_CARE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANCH_TIMETABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOOTER_BRANCH);

        // Message tables are dropped in the same grouping used by onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE_NORMAL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE_PERSONAL);

        // Chat and currency have no enforced links, so dropping them in this order has no side
        // effects on other tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENCY);

        // Parent item tables are dropped before their image tables, which the unenforced
        // references allow.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEW_ARRIVAL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEW_ARRIVAL_IMAGE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFER_IMAGE);

        // Dropping events here means the "IF NOT EXISTS" in its create statement never finds an
        // old table during an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);

        // Album is dropped before image; neither drop affects the other.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_ALBUM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK);
        // Last drop. Once every table is gone, the following onCreate call rebuilds the full
        // schema from the current statements in the same transaction.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK_REPLY);
        // create new tables again.
        onCreate(db);
    }

}
