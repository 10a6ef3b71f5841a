/*
 * Constant string keys for first-run, device token, login, role, school, chat, profile and target
 * values, exposed as implicit static finals of the interface.
 */
package small.bag.lib_common;

public interface SpKeys {
	String isFirst = "is_first";
	String deviceToken = "deviceToken";
	String LOGIN_ID = "login_id";
	String ROLE_ID = "role_id";
	String ROLE_LIST = "role_list";
	String PASSWORD = "password";
	String SCHOOL_ID = "school_id";
	String SCHOOL_NAME = "school_name";
	String CHAT_ID = "chat_id";
	String NAME = "name";
	String SEX = "sex";
	String LOGO = "logo";
	String PHONE = "phone";

	String TARGET_ID = "target_id";
	String TARGET_TYPE = "target_type";
}
