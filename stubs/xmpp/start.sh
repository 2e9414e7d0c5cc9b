#!/usr/bin/env bash
# Starts the stand-in XMPP server (Debian's prosody, config prosody.cfg.lua beside this file) in the
# foreground on 127.0.0.1:15222, domain "localhost", with empty data.
# Kick a session (the server drops it): stubs/xmpp/ctl.sh shell c2s close USER@localhost bye policy-violation
set -e
here="$(cd "$(dirname "$0")" && pwd)"
export LANVEZO_XMPP_DATA="${LANVEZO_XMPP_DATA:-${TMPDIR:-/tmp}/lanvezo-xmpp}"
rm -rf "$LANVEZO_XMPP_DATA"
mkdir -p "$LANVEZO_XMPP_DATA"
exec prosody --config "$here/prosody.cfg.lua" -F
