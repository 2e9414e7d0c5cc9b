-- Stand-in XMPP server for the multi-screen jobs: the config of Debian's prosody, run by start.sh.
-- Domain "localhost" on 127.0.0.1:15222, in-band registration open, no TLS (loopback only);
-- accounts and rosters live in $LANVEZO_XMPP_DATA, which start.sh makes anew.
run_as_root = true
data_path = ENV_LANVEZO_XMPP_DATA
pidfile = ENV_LANVEZO_XMPP_DATA .. "/prosody.pid"
certificates = ENV_LANVEZO_XMPP_DATA
log = { { levels = { min = "info" }, to = "console" } }

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "register", "posix", "admin_shell" }
modules_disabled = { "s2s", "s2s_auth_certs" }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"

VirtualHost "localhost"
