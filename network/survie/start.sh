# Starts this server in the background: a standalone game server stand-in on its port, with the plug-in jar.
mkdir -p plugins
cp ../../target/RyzariaCommunicate.jar plugins/
nohup java -cp ../../stubs/target/stubs.jar org.bukkit.Server 25567 > server.log 2>&1 &
