#!/usr/bin/env bash
# Starts the program on this machine: MariaDB and Redis (scripts/services.sh), the stand-ins of
# stubs/ (DingTalk open API, Alipay gateway, OSS) and then WorkApplication from its Boot jar.
# Extra arguments go to the program (e.g. --xfw.ding-talk.isv=true).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
JAR=syvador/target/syvador-app-1.0.0.jar
[ -f "$JAR" ] || mvn -B -q -ntp package -DskipTests
mkdir -p run
mariadb syvador < stubs/src/main/resources/dingtalk/seed.sql

stand_in() { # name main-class port
  if ! (exec 3<>/dev/tcp/127.0.0.1/$3) 2>/dev/null; then
    java -Dloader.main="$2" -jar "$JAR" "$3" > "run/$1.log" 2>&1 &
  fi
}
stand_in dingtalk com.syvador.stubs.dingtalk.DingTalkServer 18081
stand_in alipay com.syvador.stubs.alipay.AlipayGatewayServer 18082
stand_in oss com.syvador.stubs.oss.OssServer 18083

exec java -Ddingtalk.host=http://127.0.0.1:18081 -jar "$JAR" "$@"
