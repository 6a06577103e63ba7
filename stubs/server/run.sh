#!/usr/bin/env bash
# Builds and starts the content server stand-in on 127.0.0.1 (ports 80 and 443 unless HTTP_PORT /
# HTTPS_PORT say otherwise), in the background. Prints its pid and the JVM properties that point
# the app's host names at it. "run.sh stop" stops the one this script started.
set -euo pipefail
cd "$(dirname "$0")"
DIR=$(pwd)
B=$DIR/build
PW=changeit
HTTP_PORT=${HTTP_PORT:-80}
HTTPS_PORT=${HTTPS_PORT:-443}
# Every host name the app's URLs use.
HOSTS="api.example api.member.example api-test.member.example api.service.example api.shop.example audio.example books.example bookstore.example
 bot-testfront.example config.example forum.example lab2-money.portal.example lambda.ap-northeast-1.amazonaws.com member.example
 member-api.example member.portal.example member-test.portal.example
 money.portal.example music.example novels.example photo.example points.bookstore.example points.example prod-server.example
 publisher.example service.example shop.example staging.tracking.example store.example story.bookstore.example story.example
 story.galmebex.com story.reader.example test-server.example tracking.example umapi.portal.example www.ab.example
 www.group.example www.mediagroup.example"

stop() {
  if [ -f "$B/server.pid" ] && kill -0 "$(cat "$B/server.pid")" 2>/dev/null; then
    kill "$(cat "$B/server.pid")"; sleep 1
  fi
  rm -f "$B/server.pid"
}
if [ "${1:-}" = stop ]; then stop; exit 0; fi

mkdir -p "$B/classes"
javac -nowarn -d "$B/classes" src/*.java

# Hosts file for -Djdk.net.hosts.file: every host of the app on loopback (nothing else resolves).
{ echo "127.0.0.1 localhost $(hostname 2>/dev/null || true)"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > "$B/hosts"

# Self-signed certificate naming every host; the trust store holds only that certificate.
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)dns:localhost,ip:127.0.0.1
if [ ! -f "$B/server.p12" ] || [ "$(cat "$B/san" 2>/dev/null)" != "$SAN" ]; then
  rm -f "$B/server.p12" "$B/truststore.p12" "$B/server.crt"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=content server stand-in" \
    -ext "SAN=$SAN" -keystore "$B/server.p12" -storetype PKCS12 -storepass $PW -keypass $PW >/dev/null 2>&1
  keytool -exportcert -rfc -alias server -keystore "$B/server.p12" -storepass $PW -file "$B/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias server -file "$B/server.crt" -keystore "$B/truststore.p12" -storetype PKCS12 \
    -storepass $PW >/dev/null 2>&1
  echo "$SAN" > "$B/san"
fi

stop
nohup java -Djava.awt.headless=true -Dserver.dir="$DIR" -Dhttp.port="$HTTP_PORT" -Dhttps.port="$HTTPS_PORT" \
  -cp "$B/classes" Server > "$B/server.log" 2>&1 &
echo $! > "$B/server.pid"
for _ in $(seq 1 50); do
  if (exec 3<>"/dev/tcp/127.0.0.1/$HTTPS_PORT") 2>/dev/null && grep -q "stand-in:" "$B/server.log"; then
    echo "content server stand-in running, pid $(cat "$B/server.pid") (log: $B/server.log)"
    echo "JVM properties for the app side:"
    echo "-Djdk.net.hosts.file=$B/hosts -Djavax.net.ssl.trustStore=$B/truststore.p12 -Djavax.net.ssl.trustStorePassword=$PW -Djavax.net.ssl.trustStoreType=PKCS12"
    exit 0
  fi
  kill -0 "$(cat "$B/server.pid")" 2>/dev/null || break
  sleep 0.2
done
echo "content server stand-in did not start; see $B/server.log" >&2
cat "$B/server.log" >&2
exit 1
