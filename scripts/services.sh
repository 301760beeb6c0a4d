#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB and Redis on loopback, creates the two databases
# and the application user, and loads the DDL that ships with the modules. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."

need=()
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || need+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${need[@]}" >/dev/null
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for _ in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port 6379 --save '' --dir /tmp --daemonize yes >/dev/null
  for _ in $(seq 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS syvador DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS syvador_dps DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'syvador'@'localhost' IDENTIFIED BY 'syvador';
CREATE USER IF NOT EXISTS 'syvador'@'127.0.0.1' IDENTIFIED BY 'syvador';
GRANT ALL ON syvador.* TO 'syvador'@'localhost';
GRANT ALL ON syvador_dps.* TO 'syvador'@'localhost';
GRANT ALL ON syvador.* TO 'syvador'@'127.0.0.1';
GRANT ALL ON syvador_dps.* TO 'syvador'@'127.0.0.1';
SQL

for f in contacts/src/main/resources/db/*.sql syvador/src/main/resources/db/*.sql; do
  [ -f "$f" ] && mariadb syvador < "$f"
done
for f in dps/src/main/resources/db/*.sql; do
  [ -f "$f" ] && mariadb syvador_dps < "$f"
done
echo "MariaDB and Redis ready"
