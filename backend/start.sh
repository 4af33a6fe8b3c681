#!/usr/bin/env bash
# Starts the game's backend on this machine: the local PostgreSQL (its zalnetia role and database
# made when missing), then Parse Server in the background, and waits until /parse/health answers.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
health=http://localhost:1337/parse/health

if curl -fs "$health" >/dev/null; then exit 0; fi

[ -n "$(pg_lsclusters -h)" ] || pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -n 1)" main
read -r version cluster _ < <(pg_lsclusters -h)
pg_ctlcluster "$version" "$cluster" start 2>/dev/null || true
for _ in $(seq 30); do pg_isready -q -h localhost && break; sleep 1; done

as_postgres() { su postgres -c "psql -tAc \"$1\""; }
[ "$(as_postgres "SELECT 1 FROM pg_roles WHERE rolname = 'zalnetia'")" = 1 ] ||
  as_postgres "CREATE ROLE zalnetia LOGIN PASSWORD 'zalnetia'"
[ "$(as_postgres "SELECT 1 FROM pg_database WHERE datname = 'zalnetia'")" = 1 ] ||
  as_postgres "CREATE DATABASE zalnetia OWNER zalnetia"

cd "$here"
nohup node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
for _ in $(seq 60); do
  curl -fs "$health" >/dev/null && exit 0
  sleep 1
done
echo "Parse Server did not answer at $health; see backend/parse-server.log" >&2
exit 1
