#!/usr/bin/env bash
# prosodyctl for the stand-in XMPP server that start.sh runs (same config and data folder).
here="$(cd "$(dirname "$0")" && pwd)"
export LANVEZO_XMPP_DATA="${LANVEZO_XMPP_DATA:-${TMPDIR:-/tmp}/lanvezo-xmpp}"
exec prosodyctl --config "$here/prosody.cfg.lua" "$@"
