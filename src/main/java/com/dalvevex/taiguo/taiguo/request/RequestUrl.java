/*
 * Holds the full address of every server call and web page as plain static strings, each joined
 * once when the class is first loaded from HOST and a fixed name. Callers such as HomeStyleReq
 * hand these strings straight to OKHttpClass. Tests set a system property before loading, which
 * moves the whole set to another server at once.
 */
package com.dalvevex.taiguo.taiguo.request;

/**
 * Server addresses. HOST comes from the system property "taiguo.server" (tests point it at their own
 * server before this class loads) and defaults to http://127.0.0.1:8080/. Every API address is HOST
 * followed by its own name, which is also the path the server answers on.
 */
public class RequestUrl {

    public static String HOST = System.getProperty("taiguo.server", "http://127.0.0.1:8080/");

    /* API calls; the comment gives the method OKHttpClass is called with. */
    public static String facebook_login = HOST + "facebook_login"; // POST
    public static String fengkong = HOST + "fengkong"; // POST
    public static String get_bank_data = HOST + "get_bank_data"; // GET
    public static String get_ercode = HOST + "get_ercode"; // POST
    public static String get_extend_h5 = HOST + "get_extend_h5"; // GET
    public static String get_login_phone_code = HOST + "get_login_phone_code"; // GET
    public static String get_repay_h5 = HOST + "get_repay_h5"; // GET
    public static String home_data = HOST + "home_data"; // GET
    public static String home_type = HOST + "home_type"; // GET
    public static String login_type = HOST + "login_type"; // GET
    public static String make_order = HOST + "make_order"; // POST
    public static String message_list = HOST + "message_list"; // GET
    public static String message_read = HOST + "message_read"; // POST
    public static String my_loan_list = HOST + "my_loan_list"; // GET
    public static String new_version = HOST + "new_version"; // GET
    public static String open_app_num = HOST + "open_app_num"; // POST
    public static String other_app_list = HOST + "other_app_list"; // GET
    public static String phone_code_login = HOST + "phone_code_login"; // POST
    public static String relate_task_id = HOST + "relate_task_id"; // POST
    public static String repay_type = HOST + "repay_type"; // GET
    public static String repay_type_url = HOST + "repay_type_url"; // GET
    public static String req_contacts = HOST + "req_contacts"; // POST
    public static String req_repay_img = HOST + "req_repay_img"; // POST
    public static String req_user_msg = HOST + "req_user_msg"; // POST
    public static String scan_user_idcard_img = HOST + "scan_user_idcard_img"; // POST
    public static String share_info = HOST + "share_info"; // GET
    public static String sign_abandon = HOST + "sign_abandon"; // POST
    public static String sign_confirm = HOST + "sign_confirm"; // POST
    public static String unlogin_home = HOST + "unlogin_home"; // GET
    public static String update_ocr = HOST + "update_ocr"; // POST
    public static String user_idcard_msg = HOST + "user_idcard_msg"; // POST
    public static String user_index = HOST + "user_index"; // GET
    public static String user_liveness = HOST + "user_liveness"; // POST
    public static String user_name = HOST + "user_name"; // POST
    public static String user_work = HOST + "user_work"; // POST
    public static String verify_items = HOST + "verify_items"; // GET
    public static String write_close_reason = HOST + "write_close_reason"; // POST

    /* Web pages opened in Web_Activity. privacy and siging_agreement end in "user_verify_id=" so the
       caller appends the id. */
    public static String about_me = HOST + "about_me";
    public static String help = HOST + "help";
    /**
     * Ends at "=", so the id is appended directly: privacy + "42" gives HOST +
     * "privacy?user_verify_id=42". Nothing here encodes the id.
     */
    public static String privacy = HOST + "privacy?user_verify_id=";
    public static String siging_agreement = HOST + "siging_agreement?user_verify_id=";
}
