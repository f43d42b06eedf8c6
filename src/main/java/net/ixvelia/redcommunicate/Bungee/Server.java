package net.ixvelia.redcommunicate.Bungee;

import java.net.InetSocketAddress;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;

/**
 * Plugin-side model of one proxied server; constructing it registers it with the proxy and with
 * MainBungee.servers.
 */
public class Server
{
	//Model pour recréer les serveurs proprement dits
	
	//Enum d'état de serveur
	public enum Status
	{
		LOADED(0, "§6démarrage", true),
		STARTED(1, "§aalumé", true),
		STOPED(2, "§céteint", true),
		/**
		 * The only status with accessible false; every new server starts here until setStatus.
		 */
		INNACESSIBLE(3, "§4inaccessible", false);
	
		private int statnumber;
		private String message;
		private boolean accessible;
	
		Status(int statnumber, String message, boolean accessible)
		{
			this.statnumber = statnumber;
			this.message = message;
			this.accessible = accessible;
		}
	
		public String getMessage()
		{
			return message;
		}
		public int getStatNumber()
		{
			return statnumber;
		}
		public boolean isAccessible()
		{
			return accessible;
		}
	}
	
	//Caractéristiques du serveur proxifié 
	private int port;
	private String ip;
	private String name;
	private String path;
	private String motd;
	private boolean restricted;
	
	//Statut du serveur
	private Status stat;
	
	//Serveur Proxifié 
	private ServerInfo srv;

	/**
	 * The ip must not be null, since check() calls equals on it.
	 */
	public Server(String name, String ip, int port, String motd, String path, boolean restricted)
	{
		//Caractéristiques du serveur
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.motd = motd;
		this.path = path;
		this.restricted = restricted;
		
		//Statut de sécurité
		this.stat = Status.INNACESSIBLE;
		
		check();
	}
	
	//Vérifie que le serveur est ajouté à variable de recherche Bungee
	private void check()
	{
		//Résoud l'IP si elle est par défaut
		if(this.ip.equals("0.0.0.0") || this.ip.equalsIgnoreCase("localhost"))
		{
			// The rewritten ip is also what getIP returns afterwards.
			this.ip = "127.0.0.1";
		}
		
		// If the proxy already knows this name, its existing ServerInfo is reused and the ip, port
		// and motd given here are not applied to it.
		if(!ProxyServer.getInstance().getServers().containsKey(this.name))
		{
			//Le serveur n'est pas détecté par Bungee
			
			//Creation du ServerInfo pour l'ajouter au Bungee
			this.srv = ProxyServer.getInstance().constructServerInfo(this.name, new InetSocketAddress(this.ip, this.port), this.motd, this.restricted);
			
			ProxyServer.getInstance().getLogger().info("Un serveur a ete ajoute, nom: "+this.name+"; IP: "+this.ip+":"+this.port+"; motd: "+this.motd+"; restrain: "+this.restricted);
			
			//Ajout au ProxyServer
			ProxyServer.getInstance().getServers().put(this.srv.getName(), this.srv);
		}
		else
		{
			//Le serveur est effectivement détecté
			this.srv = ProxyServer.getInstance().getServers().get(this.name);
		}
		// An existing entry under the same name is kept, so this new instance is not stored.
		if(!MainBungee.servers.containsKey(this.name))
		{
			//Le serveur n'est pas dans la liste des serveurs
			
			//Ajout à la liste des serveurs du plugin
			MainBungee.servers.put(this.name, this);
		}
	}
	/**
	 * Removal from the proxy is by name only; the entry in MainBungee.servers stays, and srv then
	 * holds a fresh unregistered ServerInfo.
	 */
	public void delete()
	{
		//Creation du ServerInfo pour le retirer du Bungee
		this.srv = ProxyServer.getInstance().constructServerInfo(this.name, new InetSocketAddress(this.ip, this.port), this.motd, this.restricted);
		
		ProxyServer.getInstance().getLogger().info("Un serveur a ete retire, nom: "+this.name+"; IP: "+this.ip+":"+this.port+"; motd: "+this.motd+"; restrain: "+this.restricted);
		
		//Retrait du ProxyServer
		ProxyServer.getInstance().getServers().remove(this.srv.getName());
	}
	
	//Modifie le statut de sécurité du serveur
	public void setStatus(Status stat)
	{
		this.stat = stat;
	}
	
	//Renvoie l'IP du serveur
	public String getIP()
	{
		return this.ip;
	}
	//Renvoie le port du serveur
	public int getPort()
	{
		return this.port;
	}
	//Renvoie le nom du serveur
	public String getName()
	{
		return this.name;
	}
	//Renvoie le chemin du serveur
	public String getPath()
	{
		return this.path;
	}
	//Renvoie le motd du serveur
	public String getMotd()
	{
		return this.motd;
	}
	//Renvoie si le serveur est restreint
	public boolean isRestricted()
	{
		return this.restricted;
	}
	//Renvoie le statut de sécurité du serveur
	public Status getStatus()
	{
		return this.stat;
	}
	
	//Renvoie le ServerInfo relatif au serveur
	public ServerInfo getServerInfo()
	{
		return this.srv;
	}
}
