#!/usr/bin/env bash
# Builds AJL and passes every test: installs and starts what the tests need (PostgreSQL 15 with the
# tests' role and database, Xvfb), then runs Maven under a virtual display.
set -euo pipefail
cd "$(dirname "$0")"

DB_NAME=${AJL_DB_NAME:-ajl_test}
DB_USER=${AJL_DB_USER:-ajl}
DB_PASSWORD=${AJL_DB_PASSWORD:-ajl}

if [ ! -x /usr/lib/postgresql/15/bin/postgres ] || ! command -v xvfb-run >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql-15 xvfb >/dev/null
fi

# A machine copied while its server ran keeps that server's pid and lock files: a check by pid can
# take them for a running server, so ask the socket, and clear them when no postgres process runs.
if ! pg_isready -q; then
	pgrep -x postgres >/dev/null || rm -f /var/lib/postgresql/15/main/postmaster.pid /var/run/postgresql/.s.PGSQL.5432*
	pg_ctlcluster 15 main start
fi
as_postgres() { runuser -u postgres -- "$@"; }
as_postgres psql -tAc "select 1 from pg_roles where rolname = '$DB_USER'" | grep -q 1 \
	|| as_postgres psql -qc "create role $DB_USER login password '$DB_PASSWORD'"
as_postgres psql -tAc "select 1 from pg_database where datname = '$DB_NAME'" | grep -q 1 \
	|| as_postgres createdb -O "$DB_USER" "$DB_NAME"

xvfb-run -a mvn -B verify
