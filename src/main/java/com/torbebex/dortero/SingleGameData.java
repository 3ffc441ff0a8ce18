/*
 * Holds one player's session values as plain strings: account and identity data, scores and reward
 * counts, channel details, server address and port, display settings, and the last game and room
 * left. Each of the 23 fields starts as an empty string, and each getter and setter pair reads or
 * replaces one field with no parsing or checks.
 */
package com.torbebex.dortero;

public class SingleGameData {
	
	/**
	 * Because the defaults are empty strings rather than null, a getter returns an empty string
	 * for any field never set; a setter given null stores null, and that getter then returns null.
	 */
	private String UserAccount = "";   //用户帐号
	private String UserNickName = "";   //游戏昵称
	private String UserAccountPassword = "";
	private String UserId = "";
	/**
	 * Scores and counts are kept as text, so any arithmetic on them needs parsing first, and
	 * Integer.parseInt would throw NumberFormatException on the empty default.
	 */
	private String UserScore = "";
	private String Coin2Award = "";
	private String CompeteScore = "";
	private String AwardTicketNum = "";
	private String Gender = "";
	private String PhoneRechargePoint = "";
	private String SiteId = "";
	private String ChannelId = "";
	private String LotteryCount = "";
	private String ThirdParty = "";
	/**
	 * The address and port are stored apart and as text, so code that connects has to join them
	 * and parse the port itself.
	 */
	private String ConnectIP = "";   //服务器地址串
	private String ConnectPort = "";   //连接端口
	/**
	 * This field is reached only through getAvatar and setAvatar, whose names differ from the
	 * field's own name.
	 */
	private String SpeacailAvatar = "";   //玩家头像标识
	private String SettingFlags = "";   //广告及各种设置标记
	private String SettingPath = "";   //自定义头像路径
	private String ChannelPack = "";   //渠道包信息
	private String ChannelRate = "";   //渠道返利比例
	private String LastGameID = "";   //上次退出游戏的 KID
	private String LastServerID = "";   //上次退出游戏的 房间ID

	public String getAvatar() {
		return SpeacailAvatar;
	}

	public String getAwardTicketNum() {
		return AwardTicketNum;
	}

	public String getChannelId() {
		return ChannelId;
	}

	public String getChannelPack() {
		return ChannelPack;
	}

	public String getChannelRate() {
		return ChannelRate;
	}

	// 积分抽奖比例 2Award
	public String getCoin2Award() {
		return Coin2Award;
	}

	public String getCompeteScore() {
		return CompeteScore;
	}

	public String getConnectIP() {
		return ConnectIP;
	}

	public String getConnectPort() {
		return ConnectPort;
	}

	public String getGender() {
		return Gender;
	}

	public String getLastGameID() {
		return LastGameID;
	}

	public String getLastServerID() {
		return LastServerID;
	}

	public String getLotteryCount() {
		return LotteryCount;
	}

	public String getPhoneRechargePoint() {
		return PhoneRechargePoint;
	}

	public String getSettingFlags() {
		return SettingFlags;
	}

	public String getSettingPath() {
		return SettingPath;
	}

	public String getSiteId() {
		return SiteId;
	}

	public String getThirdParty() {
		return ThirdParty;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public String getUserAccountPassword() {
		return UserAccountPassword;
	}

	public String getUserId() {
		return UserId;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public String getUserScore() {
		return UserScore;
	}

	/**
	 * Each setter replaces the value outright, with no validation or change notification, so a
	 * later read returns whatever string was stored last.
	 */
	public void setAvatar(String avatar) {
		this.SpeacailAvatar = avatar;
	}

	public void setAwardTicketNum(String dwAwardTicketNum) {
		this.AwardTicketNum = dwAwardTicketNum;
	}

	public void setChannelId(String dwChannelId) {
		this.ChannelId = dwChannelId;
	}

	public void setChannelPack(String szChannelPack) {
		this.ChannelPack = szChannelPack;
	}

	public void setChannelRate(String dwChannelRate) {
		this.ChannelRate = dwChannelRate;
	}

	public void setCoin2Award(String coin2award) {
		this.Coin2Award = coin2award;
	}

	public void setCompeteScore(String dwCompeteScore) {
		this.CompeteScore = dwCompeteScore;
	}

	public void setConnectIP(String connectIP) {
		this.ConnectIP = connectIP;
	}

	public void setConnectPort(String connectPort) {
		this.ConnectPort = connectPort;
	}

	public void setGender(String cbGender) {
		this.Gender = cbGender;
	}

	public void setLastGameID(String lastgameid) {
		this.LastGameID = lastgameid;
	}

	public void setLastServerID(String lastserverid) {
		this.LastServerID = lastserverid;
	}

	public void setLotteryCount(String dwLotteryCount) {
		this.LotteryCount = dwLotteryCount;
	}

	public void setPhoneRechargePoint(String phonerechargepoint) {
		this.PhoneRechargePoint = phonerechargepoint;
	}

	public void setSettingFlags(String flags) {
		this.SettingFlags = flags;
	}

	public void setSettingPath(String settingpath) {
		this.SettingPath = settingpath;
	}

	public void setSiteId(String dwSiteId) {
		this.SiteId = dwSiteId;
	}

	public void setThirdParty(String thirdparty) {
		this.ThirdParty = thirdparty;
	}

	public void setUserAccount(String useraccount) {
		this.UserAccount = useraccount;
	}

	public void setUserAccountPassword(String useraccountpassword) {
		this.UserAccountPassword = useraccountpassword;
	}

	public void setUserId(String userid) {
		this.UserId = userid;
	}

	public void setUserNickName(String usernickname) {
		this.UserNickName = usernickname;
	}

	public void setUserScore(String dwUserScore) {
		this.UserScore = dwUserScore;
	}
}
