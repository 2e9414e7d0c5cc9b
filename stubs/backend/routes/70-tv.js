// The multi-screen and radio paths of the backend stand-in (README, "Stand-ins"): what a scanned
// code is for (user/get_qrcode_origin), binding the user's TV box and removing it
// (user/bindBox, user/unbindBox: the bindings live in api.state.tvBoxes, one box a user), signing
// a TV box in with the user's account (user/bind_ott), and the radio stations' streams
// (video/tv_detail for the stations of the "广播" live group, /radio/<tid>.wav a tone per station).
// The bind answer names the stand-in XMPP server (TV_XMPP_HOST, TV_XMPP_PORT, TV_XMPP_DOMAIN;
// 127.0.0.1:15222, domain localhost by default).
'use strict';
const accounts = require('../lib/accounts');

const NOT_SIGNED_IN = 20036;

module.exports = (api) => {
  const acc = accounts(api);
  const start = api.load('start.json');
  const boxes = api.state.tvBoxes = api.state.tvBoxes || new Map();   // uid -> box id
  const ottLogins = api.state.ottLogins = api.state.ottLogins || new Map();   // ott token -> uid
  const radio = start.liveTags.find((t) => t.name === '广播');
  const stations = radio ? start.tvList[radio.id] || [] : [];

  // The parameters of a scanned text ("...?a=1&b=2").
  const codeParams = (text) => {
    const q = String(text || '');
    return Object.fromEntries(new URLSearchParams(q.includes('?') ? q.slice(q.indexOf('?') + 1) : q));
  };

  // "2" a TV box to bind (bindboxuid=), "1" a TV box to sign in (token=), "0" neither.
  api.post('/user/get_qrcode_origin', (ctx) => {
    const p = ctx.params;
    if (!acc.session(p.token)) return { code: 10001, error: 'token invalid' };
    const code = codeParams(p.content);
    return { code: 0, data: { check_flag: code.bindboxuid ? '2' : code.token ? '1' : '0' } };
  });

  api.post('/user/bindBox', (ctx) => {
    const p = ctx.params;
    const user = acc.userOf(p.token);
    if (!user) return { code: NOT_SIGNED_IN, error: '未登录' };
    const boxId = codeParams(decodeURIComponent(p.service_info || '')).bindboxuid;
    if (!boxId) return { code: 1, error: '无效的二维码' };
    boxes.set(user.uid, boxId);
    return {
      code: 0, boxId, operator_code: 'lanvezo',
      mob_domain: process.env.TV_XMPP_HOST || '127.0.0.1',
      mob_port: String(process.env.TV_XMPP_PORT || 15222),
      xmpp_domain: process.env.TV_XMPP_DOMAIN || 'localhost',
    };
  });

  api.post('/user/unbindBox', (ctx) => {
    const user = acc.userOf(ctx.params.token);
    if (!user) return { code: NOT_SIGNED_IN, error: '未登录' };
    if (!boxes.delete(user.uid)) return { code: 1, error: '未绑定电视盒' };
    return { code: 0 };
  });

  api.post('/user/bind_ott', (ctx) => {
    const p = ctx.params;
    const user = acc.userOf(p.token);
    if (!user) return { code: NOT_SIGNED_IN, error: '未登录' };
    if (!p.ott_token) return { code: 0, data: { code: '1', error: '二维码已失效' } };
    ottLogins.set(p.ott_token, user.uid);
    return { code: 0, data: { code: '0' } };
  });

  api.get('/video/tv_detail', (ctx) => {
    const station = stations.find((s) => s.tid === ctx.query.tid);
    if (!acc.session(ctx.query.token)) return { code: 10001, error: 'token invalid' };
    if (!station) return { code: 1, error: '没有这个频道' };
    return {
      code: 0, total: 0,
      data: { playurl: api.base(ctx) + '/radio/' + station.tid + '.wav', name: station.name, itemcode: station.tid, tvs: [] },
    };
  });

  // 8 kHz 16-bit mono PCM, 10 s of a tone whose pitch the station id sets.
  api.get(/^\/radio\/(\w+)\.wav$/, (ctx) => {
    const rate = 8000;
    const samples = rate * 10;
    const hz = 220 + (Number(ctx.args[0].replace(/\D/g, '')) % 20) * 20;
    const wav = Buffer.alloc(44 + samples * 2);
    wav.write('RIFF', 0); wav.writeUInt32LE(36 + samples * 2, 4); wav.write('WAVEfmt ', 8);
    wav.writeUInt32LE(16, 16); wav.writeUInt16LE(1, 20); wav.writeUInt16LE(1, 22);
    wav.writeUInt32LE(rate, 24); wav.writeUInt32LE(rate * 2, 28); wav.writeUInt16LE(2, 32); wav.writeUInt16LE(16, 34);
    wav.write('data', 36); wav.writeUInt32LE(samples * 2, 40);
    for (let i = 0; i < samples; i++) wav.writeInt16LE(Math.round(8000 * Math.sin(2 * Math.PI * hz * i / rate)), 44 + i * 2);
    ctx.send(200, wav, 'audio/wav');
  });
};
