// Stand-in TV box (Node.js, no packages): an XMPP client that registers and logs in to the stand-in
// XMPP server as the box (user TVBOX_USER, default "tvbox-1", resource "Smack") and answers what the
// app's multi-screen code (com.lanvezo.smacksdk.xmpp.XmppManager, client type "phone") sends a box:
// - ping IQ: answered, so the phone knows the box is online;
// - bind (presence subscribe with <data xmlns="bestv:bind">): subscribed + subscribe back, then on
//   the phone's subscribed the "twice_confirm_bind_cmd" message; unbind (unsubscribe): unsubscribed;
// - projectscreen IQ (bestv:iq:projectscreen): an empty result, then the play result as a
//   "project_r_cmd" message under the IQ's id (200, or -303 without an item code).
// Each event is printed as one line. Reconnects when the server drops it.
'use strict';
const net = require('net');

const HOST = process.env.TVBOX_XMPP_HOST || '127.0.0.1';
const PORT = Number(process.env.TVBOX_XMPP_PORT || 15222);
const DOMAIN = process.env.TVBOX_XMPP_DOMAIN || 'localhost';
const USER = process.env.TVBOX_USER || 'tvbox-1';
const PASSWORD = process.env.TVBOX_PASSWORD || 'tvbox';
const NICK = process.env.TVBOX_NICK || 'Living room TV';

const esc = (s) => String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
  .replace(/"/g, '&quot;').replace(/'/g, '&apos;');
const unesc = (s) => s.replace(/&(lt|gt|quot|apos|amp);/g,
  (m, e) => ({ lt: '<', gt: '>', quot: '"', apos: "'", amp: '&' })[e]);
const bare = (jid) => String(jid || '').split('/')[0];
const log = (...a) => console.log(new Date().toISOString(), ...a);

// Stanzas as {name, attrs, children, text}; child(n, name) finds a direct child.
const child = (n, name) => n && n.children.find((c) => c.name === name);
const text = (n) => (n ? n.text : '');
const el = (name, attrs, ...kids) => '<' + name +
  Object.entries(attrs || {}).filter(([, v]) => v !== undefined && v !== null)
    .map(([k, v]) => ` ${k}="${esc(v)}"`).join('') +
  (kids.length ? '>' + kids.join('') + '</' + name + '>' : '/>');
const textEl = (name, value) => el(name, null, esc(value));
const bindData = (n) => {
  const d = {};
  (child(n, 'data') || { children: [] }).children.forEach((c) => { d[c.name] = c.text; });
  return d;
};
const dataEl = (d) => el('data', { xmlns: 'bestv:bind' },
  ...Object.entries(d).map(([k, v]) => textEl(k, v)));

const TAG = /<(\/?)([^\s>\/]+)((?:\s+[^\s=>]+\s*=\s*(?:"[^"]*"|'[^']*'))*)\s*(\/?)>/y;
const ATTR = /([^\s=]+)\s*=\s*(?:"([^"]*)"|'([^']*)')/g;

function connect() {
  const sock = net.connect(PORT, HOST);
  let buf = '';
  let stack = [];
  let phase = 'register';
  let seq = 0;
  const send = (xml) => sock.write(xml);
  const open = () => {
    stack = [];
    send(`<?xml version='1.0'?><stream:stream to="${DOMAIN}" xmlns="jabber:client" ` +
      `xmlns:stream="http://etherx.jabber.org/streams" version="1.0">`);
  };
  const iq = (type, attrs, ...kids) => send(el('iq', Object.assign({ type, id: 'box' + (++seq) }, attrs), ...kids));
  sock.setEncoding('utf8');
  sock.on('connect', open);
  sock.on('data', (d) => {
    buf += d;
    for (;;) {
      const lt = buf.indexOf('<');
      if (lt < 0) break;
      if (lt > 0 && stack.length) stack[stack.length - 1].text += unesc(buf.slice(0, lt));
      buf = buf.slice(lt);
      if (buf.startsWith('<?')) {
        const end = buf.indexOf('?>');
        if (end < 0) break;
        buf = buf.slice(end + 2);
        continue;
      }
      TAG.lastIndex = 0;
      const m = TAG.exec(buf);
      if (!m) break;
      buf = buf.slice(TAG.lastIndex);
      if (m[1]) {
        const done = stack.pop();
        if (stack.length === 1) stanza(done);
        if (stack.length === 0) sock.end();
        continue;
      }
      const node = { name: m[2], attrs: {}, children: [], text: '' };
      for (const a of m[3].matchAll(ATTR)) node.attrs[a[1]] = unesc(a[2] !== undefined ? a[2] : a[3]);
      if (stack.length) stack[stack.length - 1].children.push(node);
      if (m[4]) {
        if (stack.length === 1) stanza(node);
      } else {
        stack.push(node);
      }
    }
  });
  sock.on('error', (e) => log('socket error', e.message));
  sock.on('close', () => {
    log('disconnected; reconnecting');
    setTimeout(connect, 1000);
  });

  function stanza(s) {
    const from = s.attrs.from;
    if (s.name === 'stream:features') {
      if (phase === 'register') {
        iq('set', { to: DOMAIN }, el('query', { xmlns: 'jabber:iq:register' },
          textEl('username', USER), textEl('password', PASSWORD)));
      } else if (phase === 'bind') {
        iq('set', null, el('bind', { xmlns: 'urn:ietf:params:xml:ns:xmpp-bind' }, textEl('resource', 'Smack')));
      }
    } else if (s.name === 'success') {
      phase = 'bind';
      open();
    } else if (s.name === 'failure') {
      log('login refused', JSON.stringify(s.children.map((c) => c.name)));
    } else if (s.name === 'iq') {
      onIq(s, from);
    } else if (s.name === 'presence') {
      onPresence(s, from);
    } else if (s.name === 'message') {
      log('message', text(child(s, 'subject')), 'from', from, text(child(s, 'body')));
    }
  }

  function onIq(s, from) {
    const query = s.children[0];
    if (phase === 'register') {
      // Registered now, or the account exists (conflict): log in.
      phase = 'auth';
      send(el('auth', { xmlns: 'urn:ietf:params:xml:ns:xmpp-sasl', mechanism: 'PLAIN' },
        Buffer.from(`\0${USER}\0${PASSWORD}`).toString('base64')));
      return;
    }
    if (child(s, 'bind') && s.attrs.type === 'result') {
      phase = 'online';
      iq('get', null, el('query', { xmlns: 'jabber:iq:roster' }));
      send(el('presence', null));
      log('online as', text(child(child(s, 'bind'), 'jid')));
      return;
    }
    if (s.attrs.type === 'result' || s.attrs.type === 'error') return;
    const reply = (...kids) => send(el('iq', { type: 'result', id: s.attrs.id, to: from }, ...kids));
    const ns = query && query.attrs.xmlns;
    if (ns === 'urn:xmpp:ping' || ns === 'jabber:iq:roster') {
      reply();
    } else if (ns === 'bestv:iq:projectscreen' && s.attrs.type === 'set') {
      const program = {};
      query.children.forEach((c) => { program[c.name] = c.text; });
      reply();
      const code = program.itemCode ? 200 : -303;
      log('project', 'from', from, JSON.stringify(program), 'result', code);
      // The play result follows once playback has started.
      setTimeout(() => send(el('message', { to: from, id: s.attrs.id },
        textEl('subject', 'project_r_cmd'), textEl('body', code))), 300);
    } else {
      send(el('iq', { type: 'error', id: s.attrs.id, to: from }, query ? el(query.name, { xmlns: ns }) : '',
        el('error', { type: 'cancel' }, el('service-unavailable', { xmlns: 'urn:ietf:params:xml:ns:xmpp-stanzas' }))));
    }
  }

  function onPresence(s, from) {
    const type = s.attrs.type;
    const id = s.attrs.id;
    const data = bindData(s);
    if (type === 'subscribe') {
      // A phone asks to bind: accept, and ask it back.
      const ext = { bt: String(Date.now()), bnk: NICK, pnk: data.pnk || '' };
      send(el('presence', { type: 'subscribed', to: bare(from), id }, dataEl(ext)));
      send(el('presence', { type: 'subscribe', to: bare(from), id }, dataEl(ext)));
      log('bind request', 'from', bare(from), 'nick', ext.pnk);
    } else if (type === 'subscribed') {
      // The phone accepted: confirm to it, and name it in the roster.
      send(el('message', { to: bare(from), id }, textEl('subject', 'twice_confirm_bind_cmd'), dataEl(data)));
      iq('set', null, el('query', { xmlns: 'jabber:iq:roster' }, el('item', {
        jid: bare(from), name: JSON.stringify({ bindTime: data.bt || String(Date.now()), nickName: data.pnk || '' }),
      })));
      log('bound', bare(from));
    } else if (type === 'unsubscribe') {
      send(el('presence', { type: 'unsubscribed', to: bare(from), id }));
      log('unbound', bare(from));
    }
  }
}

connect();
