/*
 * Answers DeviceProxy requests with fixed XML held in this class, with no network traffic.
 * sendRequest reads the opcode parameter from the post body. It picks a canned payload for the
 * refresh and privilege queries, or an empty one for add, modify and delete, and wraps it through
 * getResponseXml in a response/reshdr/resdata envelope whose code is 0. saveFileData logs the body
 * and returns a fixed response, and getFileData hands file reading to AppUtils. No mutable state
 * is kept, so the public methods can be called in any order.
 */
package usermgmt.comms;

import java.io.IOException;
import java.io.InputStream;

import usermgmt.data.AppConstants;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppException;
import usermgmt.utils.AppLog;
import usermgmt.utils.AppUtils;

/**
 * Implementing AppConstants lets LOG_DEBUG, COMMENT_CODE, ATTR_OPCODE and the OP_ names be used
 * here without qualification.
 */
public class DummyProxy extends DeviceProxy implements AppConstants
{
    /**
     * Passes the path to AppUtils.getFileData with the flag true and COMMENT_CODE, returns its
     * text unchanged and lets its exceptions propagate.
     */
    public String getFileData(String path)
                    throws AppException, AppDataException
    {
        String fileData = AppUtils.getFileData(path, true, COMMENT_CODE);

        return fileData;
    }
    
    /**
     * postUrl is ignored, and nothing is stored or sent. Every call returns the same response,
     * whose header carries code='0' and whose data holds a single data element.
     */
    public String saveFileData(String postUrl, String postData)
                    throws AppException, AppDataException
    {
        String fileData = "";

        // The whole post body is written to the log at LOG_DEBUG, so anything it carries ends up in
        // the log.
        AppLog.log(LOG_DEBUG,
                    "**** POST DATA ****\n\n" + postData + "\n");

        // Provide a fake response here.
        fileData = "<response><reshdr code='0' msg='CGI message goes here' ></reshdr><resdata><data value='somedata' /></resdata></response>";

        return fileData;
    }

    /**
     * postUrl is ignored. The reply depends only on the opcode found in postData, and each reply
     * carries result code 0 and an empty message.
     */
    public String sendRequest(String postUrl, String postData)
                    throws AppException
    {
        String responseXml = "";

        AppLog.log(LOG_DEBUG,
                    "**** POST REQUEST ****\n\n" + postData + "\n");

        // The opcode is taken from the post body as a parameter named by ATTR_OPCODE. The chain
        // below compares it with equals, case-sensitively, and the first match wins.
        String opCode = AppUtils.getParamValue(postData, ATTR_OPCODE);
System.out.println("OP CODE>>>>>>" + opCode);
        if(opCode.equals(OP_REFRESH_USER_INFO)) {
        	// A user refresh gets USER_INFO_XML, the four users with their group-num values.
        	responseXml = getResponseXml(0, null, USER_INFO_XML);
        }
        else if(opCode.equals(OP_ADD_USER)) {
        	// Add, modify and delete only acknowledge, so the reply's resdata element is empty.
        	responseXml = getResponseXml(0, null, null);
        }
        else if(opCode.equals(OP_MOD_USER)) {
        	responseXml = getResponseXml(0, null, null);
        }
        else if(opCode.equals(OP_DEL_USER)) {
        	responseXml = getResponseXml(0, null, null);
        }
        else if(opCode.equals(OP_REFRESH_GROUP_INFO)) {
        	// A group refresh gets GROUP_INFO_XML, with each group's own privileges subtree nested
        	// inside it.
        	responseXml = getResponseXml(0, null, GROUP_INFO_XML );
        }
        else if(opCode.equals(OP_ADD_GROUP)) {
        	responseXml = getResponseXml(0, null, null);
        }
        else if(opCode.equals(OP_MOD_GROUP)) {
        	responseXml = getResponseXml(0, null, null);
        }
        else if(opCode.equals(OP_DEL_GROUP)) {
        	responseXml = getResponseXml(0, null, null);
        }
        else if(opCode.equals(OP_GET_PRIVILEGES_TREE)) {
        	// The full privilege tree goes back here, while the group privileges request below
        	// gets the smaller GROUP_PRIV_XML subset.
        	responseXml = getResponseXml(0, null, PRIV_XML );
        }
        else if(opCode.equals(OP_GET_GROUP_PRIVILEGES)) {
        	responseXml = getResponseXml(0, null, GROUP_PRIV_XML );
        }

        // If no branch matched, responseXml is still the empty string it started as, so an unknown
        // opcode yields "" and not an envelope.
        return responseXml;
    }
    
    /**
     * Runs an external command and returns what it wrote to standard output. An empty or null
     * command is rejected first with an AppDataException, and an IOException from starting or
     * reading the process is rethrown as an AppDataException carrying the exception text.
     */
    private String executeCommand(String command) 
                      throws AppException, AppDataException
    {
        String commandResults = ""; 
        
        if(command == null || command.length() <= 0) {
            throw new AppDataException("No Command", 
                        "Command syntax not specified.");
        }
        try {
            // Runtime.exec(String) splits the command on whitespace into the program and its
            // arguments, so quoted arguments containing spaces are not kept together.
            Runtime rt = Runtime.getRuntime();
            Process ps = rt.exec(command);

            InputStream inStream = ps.getInputStream();

            int ch;
            
            // Bytes are read one at a time until end of stream, and each is cast to char. Each
            // byte value from 0 to 255 therefore becomes the char with the same code, with no
            // charset decoding. Only standard output is read, and the exit status is not
            // consulted.
            while ((ch = inStream.read()) != -1) {
                commandResults += (char)ch;
            }
        }
        catch(IOException e) {
            throw new AppDataException("Command Exec Failed", e.toString());
        }

        return commandResults;
    } 
    
    /**
     * Builds the reply envelope. A null message or null data becomes the empty string, so neither
     * inserts the text "null". For example, getResponseXml(0, null, null) returns
     * <response><reshdr opcode='0' msg='' ></reshdr><resdata></resdata></response>.
     */
    private String getResponseXml(int resCode, String resMsg, String resData) {
    	String resStr = "";

    	if(resMsg == null) {
    		resMsg = "";
    	}
    	
    	if(resData == null) {
    		resData = "";
    	}
    	// resCode goes into the header attribute named opcode. resMsg and resData are concatenated
    	// as given, so resData must already be well-formed XML for the reply to parse.
    	resStr = "<response>" + 
	    		 "<reshdr opcode='" + resCode + "' " +
	    		 	      "msg='" + resMsg + "' >" + 
	    		 "</reshdr>" +
	    		 "<resdata>" + 
		    		 	resData + 
	    		 "</resdata>" + 
	    		 "</response>"; 

    	return resStr;
    }
    
    /**
     * The complete privilege tree. Tabs hold link-groups, which hold links, and some links hold
     * sub-links. It is returned for OP_GET_PRIVILEGES_TREE.
     */
    private final String PRIV_XML = "<privileges id='privileges'><tab id='tab_monitor'><link-group id='group_global_stat'><link id='link_dashboard'/><link id='link_sys_summary'/><link id='link_auth_stats'/><link id='link_qos_stats'/></link-group><link-group id='group_devices'><link id='link_station'/><link id='link_phone_entry'/><link id='link_ap_station_stats'/></link-group><link-group id='group_wireless'><link id='link_if_802_11_stats'/></link-group><link-group id='group_wired'><link id='link_if_stats'/></link-group><link-group id='group_qos_voice'><link id='link_showqos.pl'/><link id='link_phone_call_entry'/><link id='link_cac_ap_stats'/><link id='link_cac_bss_stats'/></link-group><link-group id='group_alarms'><link id='link_alarm_entry'/></link-group><link-group id='group_sec_stats'><link id='link_vpn_global_stats'/><link id='link_vpn_connection'/><link id='link_vpn_conn_stats'/></link-group><link-group id='group_topology'><link id='link_ap_sibling'/><link id='link_ap_discovered'/><link id='link_ap_assigned'/><link id='link_topo_ats'/><link id='link_topo_staats'/><link id='link_topo_sta'/></link-group><link-group id='group_top_10'><link id='link_top10_ap_station_problem'/><link id='link_top10_ap_station_rxtx'/><link id='link_top10_ap_problem'/><link id='link_top10_ap_rxtx'/></link-group><link-group id='group_miscellaneous'><link id='link_cli_webui'/><link id='link_nplus1_webui'/><link id='link_snmp_start_stop'/></link-group></tab><tab id='tab_configuration'><link-group id='group_security'><link id='link_security_profile'/><link id='link_radius_profile'/><link id='link_ssl_vars'/><link id='link_acl'><sub-link id='sublink_acl'/><sub-link id='sublink_acl_access_allow'/><sub-link id='sublink_acl_access_deny'/></link><link id='link_rogueap_vars'><sub-link id='sublink_rogueap_vars'/><sub-link id='sublink_rogueap_acl_entry'/><sub-link id='sublink_rogueap_block_entry'/><sub-link id='sublink_rogue_ap_list'/></link></link-group><link-group id='group_config_wired'><link id='link_vlan'/><link id='link_gre'/></link-group><link-group id='group_config_wireless'><link id='link_if_802_11_entry'/><link id='link_ess'/></link-group><link-group id='group_config_qos'><link id='link_qos_vars'><sub-link id='sublink_qos_vars'/><sub-link id='sublink_qos_codec_transl_rule'/><sub-link id='sublink_qos_rule'/></link></link-group><link-group id='group_config_devices'><link id='link_system_file_vars'><sub-link id='sublink_system_file_vars'/><sub-link id='sublink_ipaddr_entry'/><sub-link id='sublink_dns_server'/><sub-link id='sublink_udp_bcast_upstream'/><sub-link id='sublink_udp_bcast_downstream'/></link><link id='link_wnc_vars'/><link id='link_dev_ats_entry'/><link id='link_ap_redirect'><sub-link id='sublink_ap_redirect'/><sub-link id='sublink_ap2controller_map'/><sub-link id='sublink_apip2controller_map'/></link></link-group><link-group id='group_snmp'><link id='link_snmp_dwnl'><sub-link id='sublink_snmp_dwnl'/><sub-link id='sublink_wnc_trap_community'/><sub-link id='sublink_wnc_snmp_community'/></link></link-group><link-group id='group_certmgmt'><link id='link_server_certs'/><link id='link_trusted_certs'/></link-group><link-group id='group_usermgmt'><link id='link_usermgmt'/></link-group></tab><tab id='tab_maintenance'><link-group id='group_reboot'><link id='link_ats_entry'/></link-group><link-group id='group_captive_portal'><link id='link_file_upload'/><link id='link_cp_custom'/></link-group><link-group id='group_ap_replacement'><link id='link_ap_swap'/></link-group><link-group id='group_syslog'><link id='link_log_transfer'/></link-group><link-group id='group_password'><link id='link_chapw'/></link-group><link-group id='group_licensing'><link id='link_license_template'/><link id='link_lic_upload'/><link id='link_lic_view'/></link-group><link-group id='group_export'><link id='link_runningconf'/></link-group><link-group id='group_large_tables'><link id='link_pagesize'/></link-group><link-group id='group_tech_support'><link id='link_support'/></link-group></tab></privileges>";
    /**
     * The subset returned for OP_GET_GROUP_PRIVILEGES. It has the same nesting as PRIV_XML, with
     * fewer groups and links under each of the three tabs.
     */
    private final String GROUP_PRIV_XML = "<privileges id='privileges'><tab id='tab_monitor'><link-group id='group_global_stat'><link id='link_dashboard'/><link id='link_qos_stats'/></link-group></tab><tab id='tab_configuration'><link-group id='group_security'><link id='link_security_profile'/><link id='link_radius_profile'/><link id='link_ssl_vars'/><link id='link_acl'><sub-link id='sublink_acl'/><sub-link id='sublink_acl_access_allow'/><sub-link id='sublink_acl_access_deny'/></link><link id='link_rogueap_vars'><sub-link id='sublink_rogueap_vars'/><sub-link id='sublink_rogueap_acl_entry'/><sub-link id='sublink_rogueap_block_entry'/><sub-link id='sublink_rogue_ap_list'/></link></link-group></tab><tab id='tab_maintenance'><link-group id='group_reboot'><link id='link_ats_entry'/></link-group></tab></privileges>";
    /**
     * Each user's group-num refers to a group-num in GROUP_INFO_XML. For example, user3 has 701,
     * which matches the group with id monitor, and user1 and user2 both belong to 700.
     */
    private final String USER_INFO_XML = "<users><user id='user1' group-num='700' /><user id='user2' group-num='700' /><user id='user3' group-num='701' /><user id='user4' group-num='702' /></users>";
    /**
     * Three groups numbered 700, 701 and 702. Each group nests a privileges element with the same
     * content as GROUP_PRIV_XML, so a client reading the groups gets the same subtree three times.
     */
    private final String GROUP_INFO_XML = "<groups><group id='admin' group-num='700' privileges='aaaaa' ><privileges id='privileges'><tab id='tab_monitor'><link-group id='group_global_stat'><link id='link_dashboard'/><link id='link_qos_stats'/></link-group></tab><tab id='tab_configuration'><link-group id='group_security'><link id='link_security_profile'/><link id='link_radius_profile'/><link id='link_ssl_vars'/><link id='link_acl'><sub-link id='sublink_acl'/><sub-link id='sublink_acl_access_allow'/><sub-link id='sublink_acl_access_deny'/></link><link id='link_rogueap_vars'><sub-link id='sublink_rogueap_vars'/><sub-link id='sublink_rogueap_acl_entry'/><sub-link id='sublink_rogueap_block_entry'/><sub-link id='sublink_rogue_ap_list'/></link></link-group></tab><tab id='tab_maintenance'><link-group id='group_reboot'><link id='link_ats_entry'/></link-group></tab></privileges></group><group id='monitor' group-num='701' privileges='aaaaa'  ><privileges id='privileges'><tab id='tab_monitor'><link-group id='group_global_stat'><link id='link_dashboard'/><link id='link_qos_stats'/></link-group></tab><tab id='tab_configuration'><link-group id='group_security'><link id='link_security_profile'/><link id='link_radius_profile'/><link id='link_ssl_vars'/><link id='link_acl'><sub-link id='sublink_acl'/><sub-link id='sublink_acl_access_allow'/><sub-link id='sublink_acl_access_deny'/></link><link id='link_rogueap_vars'><sub-link id='sublink_rogueap_vars'/><sub-link id='sublink_rogueap_acl_entry'/><sub-link id='sublink_rogueap_block_entry'/><sub-link id='sublink_rogue_ap_list'/></link></link-group></tab><tab id='tab_maintenance'><link-group id='group_reboot'><link id='link_ats_entry'/></link-group></tab></privileges></group><group id='maintenance' group-num='702' privileges='aaaaa'  ><privileges id='privileges'><tab id='tab_monitor'><link-group id='group_global_stat'><link id='link_dashboard'/><link id='link_qos_stats'/></link-group></tab><tab id='tab_configuration'><link-group id='group_security'><link id='link_security_profile'/><link id='link_radius_profile'/><link id='link_ssl_vars'/><link id='link_acl'><sub-link id='sublink_acl'/><sub-link id='sublink_acl_access_allow'/><sub-link id='sublink_acl_access_deny'/></link><link id='link_rogueap_vars'><sub-link id='sublink_rogueap_vars'/><sub-link id='sublink_rogueap_acl_entry'/><sub-link id='sublink_rogueap_block_entry'/><sub-link id='sublink_rogue_ap_list'/></link></link-group></tab><tab id='tab_maintenance'><link-group id='group_reboot'><link id='link_ats_entry'/></link-group></tab></privileges></group></groups>";
}
