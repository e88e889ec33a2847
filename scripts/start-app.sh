#!/usr/bin/env bash
# Starts the app under Robolectric, its host, and prints the screen it lands on (see README).
# Extra arguments go to Maven, e.g. -Dstart.activity=com.ralreTra.MainActivity.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
# Native drawing (for target/screen.png) only exists for x86_64 in this Robolectric.
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Drobolectric.graphicsMode="$mode" "$@"
