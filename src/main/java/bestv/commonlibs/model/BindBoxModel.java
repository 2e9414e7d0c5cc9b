package bestv.commonlibs.model;

/**
 * The TV box a user has bound (user/bindBox answer, and service_info of the user info).
 */
public class BindBoxModel extends CommonModel {
    public String boxId;
    public String operator_code;
    public String mob_domain;
    public String mob_port;
    public String xmpp_domain;
}
