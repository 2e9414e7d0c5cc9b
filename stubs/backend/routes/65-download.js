// Path of the offline downloads: video/rate, whether the user may download an episode (fdn_code)
// of a programme: 40004 for a members' programme and a user who is not one. Programmes: the
// player's data/player.json. The download's playlist and segments are the player's (/hls/...).
'use strict';
const accounts = require('../lib/accounts');

const TOKEN_INVALID = 10001;
const NEED_VIP_TO_DOWNLOAD = 40004;

module.exports = (api) => {
  const acc = accounts(api);
  const programmes = api.load('player.json').programmes;

  api.get('/video/rate', (ctx) => {
    const session = acc.session(ctx.query.token);
    if (!session) return { code: TOKEN_INVALID, error: 'token invalid' };
    const p = programmes[ctx.query.vid];
    const fdn = ctx.query.fdn_code || '';
    if (!p || !fdn.startsWith('f' + ctx.query.vid + '-')) return { code: 1, error: '节目不存在' };
    const user = acc.userOf(ctx.query.token);
    if (p.vip && !(user && user.is_vip)) return { code: NEED_VIP_TO_DOWNLOAD, error: '请开通VIP下载' };
    return { code: 0 };
  });
};
