#!/usr/bin/env bash
# Installs (where missing) and starts what the service and its tests need on a Debian machine:
# PostgreSQL with the role and database engagepro, and the stub file service (stubs/FileService.java).
set -euo pipefail
cd "$(dirname "$0")/.."
SUDO=$([ "$(id -u)" = 0 ] || echo sudo)

if ! command -v pg_lsclusters >/dev/null || [ -z "$(pg_lsclusters -h)" ]; then
	$SUDO apt-get update -q
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q postgresql
fi
read -r version cluster _ < <(pg_lsclusters -h | head -n 1)
$SUDO pg_ctlcluster "$version" "$cluster" start 2>/dev/null || true
psql_admin() { $SUDO runuser -u postgres -- psql -qtA "$@"; }
for _ in $(seq 30); do psql_admin -c 'SELECT 1' >/dev/null 2>&1 && break; sleep 1; done
[ "$(psql_admin -c "SELECT 1 FROM pg_roles WHERE rolname = 'engagepro'")" = 1 ] ||
	psql_admin -c "CREATE ROLE engagepro LOGIN PASSWORD 'engagepro'"
[ "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname = 'engagepro'")" = 1 ] ||
	psql_admin -c "CREATE DATABASE engagepro OWNER engagepro"

port=8090
if ! (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null; then
	nohup java stubs/FileService.java "$port" >/tmp/engagepro-file-service.log 2>&1 &
	for _ in $(seq 60); do (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null && break; sleep 1; done
fi
echo "PostgreSQL $version/$cluster and the file service stub on port $port are up."
