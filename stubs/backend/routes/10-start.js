// Paths of the start area: app/init (signed; issues the device token and the splash ad),
// token refresh, the home tabs and pages, the live groups and channels, the discover page (home
// tab 46), the user info, the mall page and other web pages of fixed hosts, ad reports and the
// placeholder images (a home tag's tile drawn in the tag's colour). Data: data/start.json;
// accounts and tokens: lib/accounts.js.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const accounts = require('../lib/accounts');
const png = require('../lib/png');

const TOKEN_INVALID = 10001;   // bestv.commonlibs.net.ErrorCode
const NOT_SIGNED_IN = 20036;   // what MeTabFragment takes as "logged out"

module.exports = (api) => {
  const data = api.load('start.json');
  const acc = accounts(api);
  api.state.adEvents = api.state.adEvents || [];

  const img = (ctx, name) => api.base(ctx) + '/img/' + name;

  // The body as the app sends it: a JSON text, even under a form content type.
  const jsonBody = (ctx) => {
    try { return JSON.parse(ctx.raw.toString('utf8') || '{}'); } catch (e) { return ctx.body || {}; }
  };

  // The query pairs as sent, decoded, in order ('+' is not a space here, as in the app).
  const rawPairs = (ctx) => ctx.url.search.replace(/^\?/, '').split('&').filter(Boolean).map((p) => {
    const i = p.indexOf('=');
    return [decodeURIComponent(i < 0 ? p : p.slice(0, i)), decodeURIComponent(i < 0 ? '' : p.slice(i + 1))];
  });

  // Paths that need a token answer TOKEN_INVALID for one this server did not issue.
  const withToken = (handler) => (ctx) => {
    const session = acc.session(ctx.query.token);
    if (!session) return { code: TOKEN_INVALID, error: 'token invalid' };
    return handler(ctx, session);
  };

  // app/init: the signature is HMAC-SHA256, keyed by the channel's key, of the other parameters
  // sorted as "name=value" texts and joined by '&' (UrlUser.getInitUrl).
  api.post('/app/init', (ctx) => {
    const pairs = rawPairs(ctx);
    const sig = (pairs.find(([k]) => k === 'signature') || [])[1];
    const params = Object.fromEntries(pairs);
    const key = data.channels[params.channelid];
    const signed = pairs.filter(([k]) => k !== 'signature').map(([k, v]) => k + '=' + v).sort().join('&');
    const expected = key && crypto.createHmac('sha256', key).update(signed).digest('hex');
    if (!sig || sig !== expected) return { code: 40001, error: 'signature mismatch' };
    if (Math.abs(Date.now() / 1000 - Number(params.timestamp)) > data.timestampSkew) {
      return { code: 40002, error: 'timestamp out of range' };
    }
    const deviceId = jsonBody(ctx).device_id;
    const init = JSON.parse(JSON.stringify(data.init));
    if (data.splashAd) {
      const track = (ev) => api.base(ctx) + '/ad/track?ad=splash&ev=' + ev + '&device=' + encodeURIComponent(deviceId || '');
      init.ad_mplus = {
        cu: data.splashAd.landing,
        mtr: [{ url: img(ctx, data.splashAd.image) }],
        imp: [track('imp')],
        clk: [track('clk')],
        cls: [track('close')],
      };
    }
    return { code: 0, token: acc.issueToken(deviceId, params.uid), init };
  });

  // A new token for the device, bound to the user when uid names one (TokenHelper).
  api.post('/user/refresh_token', (ctx) => {
    const deviceId = jsonBody(ctx).device_id;
    if (!deviceId) return { code: 40003, error: 'device_id missing' };
    return { code: 0, token: acc.issueToken(deviceId, ctx.query.uid) };
  });

  // A tag's image (its tile on the first home page) is a plain placeholder of the tag's colour.
  api.get('/video/portal_index_taglist', withToken((ctx) => ({
    code: 0,
    data: data.homeTags.map(({ color, ...t }) => Object.assign({ img: color ? img(ctx, 'tag/' + t.tagid + '.png') : '', logo: '' }, t)),
  })));
  api.get(/^\/img\/tag\/(\w+)\.png$/, (ctx) => {
    const tag = data.homeTags.find((t) => t.tagid === ctx.args[0] && t.color);
    if (!tag) return { code: 404, error: 'no such image' };
    ctx.send(200, png(240, 96, tag.color), 'image/png');
    return undefined;
  });

  // One home tab's page: banners, news (one group), and blocks of content rows.
  api.get('/video/portal_index', withToken((ctx) => {
    const page = data.homePages[ctx.query.tagid];
    if (!page) return { code: 0, data: { banner: [], news: [], block: [] } };
    const tile = img(ctx, 'tile.png');
    return {
      code: 0,
      data: {
        banner: (page.banner || []).map((b) => Object.assign({ img: tile }, b)),
        news: page.news ? [page.news.map((n) => Object.assign({ uni: 0 }, n))] : [],
        block: (page.block || []).map((b) => ({
          title: b.title, attr: b.attr, pid: b.pid, img: '',
          data: [{ rows: b.rows, content: b.content.map((c) => Object.assign({ img: tile }, c)) }],
        })),
      },
    };
  }));

  api.get('/video/category_list', withToken(() => ({
    code: 0,
    data: data.homeTags.map((t) => ({ cid: t.tagid, name: t.tagname })),
  })));

  api.get('/video/tv_category', withToken(() => ({ code: 0, data: data.liveTags })));

  api.get('/video/tv_list', withToken((ctx) => ({
    code: 0,
    data: (data.tvList[ctx.query.cid] || []).map((c) => Object.assign({ logo: img(ctx, 'tile.png') }, c)),
  })));

  api.get('/user/info', withToken((ctx) => {
    const user = acc.userOf(ctx.query.token);
    if (!user) return { code: NOT_SIGNED_IN, error: '未登录' };
    return {
      code: 0,
      data: {
        uuid: user.uid, cellphone: user.cellphone, nickname: user.nickname, avatar: user.avatar,
        gender_desc: user.gender_desc, birthday: user.birthday, is_vip: user.is_vip,
        order_team_list: user.order_team_list || [],
      },
    };
  }));

  // Ad reports (impression, click, close) are recorded; the tests and the log can read them.
  api.get('/ad/track', (ctx) => {
    api.state.adEvents.push({ ad: ctx.query.ad, ev: ctx.query.ev, type: ctx.query.type, device: ctx.query.device });
    return { code: 0 };
  });
  api.get('/ad/events', () => ({ code: 0, data: api.state.adEvents }));

  api.get(/^\/img\/([\w.-]+\.png)$/, (ctx) => {
    const file = path.join(__dirname, '..', 'data', path.basename(ctx.args[0]));
    if (!fs.existsSync(file)) return { code: 404, error: 'no such image' };
    ctx.send(200, fs.readFileSync(file), 'image/png');
    return undefined;
  });

  // Web pages of fixed hosts (PropertiesUtil.getWebUrl): the mall lists the products of the data
  // set, an image (the home's 供销e家 tile) is a plain purple placeholder, any other page shows
  // where it was asked for.
  const html = (title, body) => '<!DOCTYPE html><html><head><meta charset="utf-8"><title>' + title
    + '</title></head><body><h1>' + title + '</h1>' + body + '</body></html>';
  api.get(/^\/web\/([^/]+)(\/.*)?$/, (ctx) => {
    const page = ctx.args[0] + (ctx.args[1] || '');
    if (/\.(jpg|png)$/.test(page)) {
      ctx.send(200, png(240, 96, '8E44AD'), 'image/png');
      return undefined;
    }
    const text = page === 'qr28.cn/Fo4luC'
      ? html('供销e家商城', '<ul>' + data.mall.map((p) => '<li>' + p.name + ' ¥' + p.price + '</li>').join('') + '</ul>')
      : html(page, '<p>' + page + '</p>');
    ctx.send(200, Buffer.from(text), 'text/html; charset=utf-8');
    return undefined;
  });
};
