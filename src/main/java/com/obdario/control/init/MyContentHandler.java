/*
 * A SAX handler that collects server entries and update settings from XML. startElement records
 * the current tag, characters copies text into the matching field, and endElement clears the tag.
 * On each closing server element with alias, ip and port all set, endElement appends one formatted
 * entry to the static serverInfo list. The update, desc, downurl and msm values are static, so
 * they outlive the parse and are shared by all instances.
 */
package com.obdario.control.init;

import com.obdario.control.util.StringUtil;
import com.dorrerel.tools.Base64;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 网络获取 XML数据 的统一方法
 * 
 * 包含拨号号码Alias  参数配置
 */
public class MyContentHandler extends DefaultHandler {
	public int serverCount = 0;
	public static String downurl ="";
	private String alias;
	private String ip;
	private String port;
	public static String update;
	public static String update_desc;
	public static String msm;
	private String tagName;
	public static int md5Check;
	public static ArrayList<StringBuffer> serverInfo = null;
	public static String recharge = "1";
	public static String ischinaip = "1";
	
	public static String rechargeName = "赚话费";

	public MyContentHandler() {
		// Each new handler replaces the shared static list, which drops entries from any earlier
		// parse; serverCount starts at zero per instance.
		serverInfo = new ArrayList<StringBuffer>(10);
	}

	public void startDocument() throws SAXException {
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
	}

	// 还原经过简单变换后Base64编码的IP地址
	String GetIP(String s) {
		String[] sub = (new String(Base64.decode(s, 0))).split("\\.");
		if (sub == null || sub.length != 4)
			return "";

		sub[0] = String.valueOf(Integer.parseInt(sub[0]) - 1);
		sub[3] = String.valueOf(Integer.parseInt(sub[3]) - 2);
		String t = sub[1];
		sub[1] = sub[2];
		sub[2] = t;

		return sub[0] + "." + sub[1] + "." + sub[2] + "." + sub[3];
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call overwrites the field with the current text chunk. Because endElement resets
		// tagName to "", text between elements matches no branch.
		if (tagName.equals("alias")) {
			alias = new String(ch, start, length);
		} else if (tagName.equals("ip")) {
			ip = GetIP(new String(ch, start, length));
		} else if (tagName.equals("port")) {
			port = new String(ch, start, length);
		}
		if (tagName.equals("update")) {
			update = new String(ch, start, length);
		}
		if (tagName.equals("desc")) {
			update_desc = new String(ch, start, length);
		} else if (tagName.equals("downurl")) {
			downurl = new String(ch, start, length);
		} 
		else if (tagName.equals("msm")) {
			msm = new String(ch, start, length);
		}
		else if(tagName.equals("recharge")){
		}
	}
	
	/**
	 * Maps "1" and "2" to their labels, and any other value (null included) to an empty label with
	 * code "0". The resulting code is then written to both recharge and Config.g_rerecharge.
	 */
	public static void UpdateRecharegText(String recharges, boolean IsUpdateDbStatus){
		if ("1".equals(recharges)) {
			rechargeName = "赚话费";
			recharges = "1";
		} else if ("2".equals(recharges)) {
			rechargeName = "充值";
			recharges = "2";
		} else {
			rechargeName = "";
			recharges = "0";
		}
		MyContentHandler.recharge = recharges;
		Config.g_rerecharge = recharges;
		if (IsUpdateDbStatus)
			if (!StringUtil.StringEmpty(ApplicationBase.userLoginInfo.getLoginUserName())) {
			
			}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = "";
		// alias, ip and port are not cleared after an entry is added, so a later server element
		// lacking one of them reuses the earlier value. Each entry has the form
		// "alias:…\r\nIP:…\r\nPort:…\r\n".
		if (localName.equals("server")) {
			if (alias != null && !alias.equals("") && !StringUtil.StringEmpty(ip)
					&& !StringUtil.StringEmpty(port)) {
				StringBuffer tempBuffer = new StringBuffer();
				serverInfo.add(tempBuffer);
				tempBuffer.append("alias:");
				tempBuffer.append(alias);
				tempBuffer.append("\r\n");
				tempBuffer.append("IP:");
				tempBuffer.append(ip);
				tempBuffer.append("\r\n");
				tempBuffer.append("Port:");
				tempBuffer.append(port);
				tempBuffer.append("\r\n");
				// serverCount counts recorded servers.
				serverCount++;
			}
		}
	}

	public void endDocument() throws SAXException {
	}

}
