#!/usr/bin/env bash
# Starts the local stand-in for every server the app calls (sign-in, catalogue, app server,
# telemetry, TMDB, media, P2P auth/broker) on 127.0.0.1. Usage: bash stubs/run.sh [port] (default 8765).
set -euo pipefail
root="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
out="$root/target/stubs-classes"
mkdir -p "$out"
javac -encoding UTF-8 --release 17 -d "$out" "$root"/stubs/server/stubs/*.java
cd "$root"
exec java -Dstubs.data="$root/stubs/data" -cp "$out" stubs.StubServer "${1:-${STUBS_PORT:-8765}}"
