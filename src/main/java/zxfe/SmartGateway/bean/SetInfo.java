/*
 * Data holder for one saved gateway setting, with a database id, a setId key, the ip, the port and
 * the password.
 */
package zxfe.SmartGateway.bean;

/**
 * One saved gateway setting (a row of the SetInfo table); setId is "host.port".
 */
public class SetInfo 
{
	/**
	 * Boxed Long, so it stays null until setId is called; the four-argument constructor does not
	 * set it.
	 */
	private Long id;
	private String setId;
	private String ip;
	/**
	 * Kept as text; HistoryOfSetActivity joins it to the ip as ip:port for each list row.
	 */
	private String port;
	private String password;
	
	public SetInfo()
	{
	}
	
	public SetInfo(String setId, String ip, String port, String password)
	{
		this.setId = setId;
		this.ip = ip;
		this.port = port;
		this.password = password;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
