#!/bin/sh
# Settings that point the app's host names at the stand-in server (StandInServer.java) on this
# machine, made once into the folder given: a hosts file for -Djdk.net.hosts.file, the server's
# self-signed certificate (keystore.jks) and a trust store with it (truststore.jks, password
# "standin") for -Djavax.net.ssl.trustStore.
set -e
dir=${1:-target/standin}
mkdir -p "$dir"
cat > "$dir/hosts" <<HOSTS
127.0.0.1 localhost api.twitter.com www.params-host.example www.feedback-host.example
HOSTS
if [ ! -f "$dir/truststore.jks" ]; then
  rm -f "$dir/keystore.jks" "$dir/standin.cer"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.twitter.com" \
    -ext "SAN=dns:api.twitter.com" -keystore "$dir/keystore.jks" -storetype PKCS12 -storepass standin -keypass standin
  keytool -exportcert -alias standin -keystore "$dir/keystore.jks" -storepass standin -file "$dir/standin.cer"
  keytool -importcert -noprompt -alias standin -file "$dir/standin.cer" -keystore "$dir/truststore.jks" \
    -storetype PKCS12 -storepass standin
fi
