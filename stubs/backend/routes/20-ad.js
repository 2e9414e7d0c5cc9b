// The ad SDK's service (cn.com.qualezo.sdk), a plain stand-in for an ad server. The SDK posts its
// init and ad requests as AES-encrypted query strings and reads AES-encrypted answers: the init
// answer names the space key (pk) of an ad space id (aid); the ad answer is JSON pods, or VAST for
// a video space, built from data/ad.json for the request's space. Banners rotate through their
// creatives. Materials are made on request (solid PNGs, an MRAID page, a placeholder video file),
// and tracking calls are recorded and can be read back at /advertising/tracks.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const png = require('../lib/png');

const KEY = Buffer.from('REPLACE_WITH_32_BYTE_AES_KEY_000');
const MIME = { img: 'image/png', html: 'text/html', video: 'video/mp4' };
const EXT = { img: 'png', html: 'html', video: 'mp4' };

function aes(decrypt, data) {
  const c = decrypt ? crypto.createDecipheriv('aes-256-ecb', KEY, null) : crypto.createCipheriv('aes-256-ecb', KEY, null);
  return Buffer.concat([c.update(data), c.final()]);
}

const xml = (s) => String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/"/g, '&quot;');

module.exports = (api) => {
  const data = api.load('ad.json');
  const mraid = fs.readFileSync(path.join(__dirname, '..', 'data', 'ad-mraid.js'));
  const tracks = api.state.adTracks = [];
  const turns = {};

  // The decrypted request as parameters; null when it does not decrypt.
  function request(ctx) {
    try {
      return Object.fromEntries(new URLSearchParams(aes(true, ctx.raw).toString('utf8')));
    } catch (e) {
      return null;
    }
  }
  function answer(ctx, text) {
    ctx.send(200, aes(false, Buffer.from(text, 'utf8')), 'application/octet-stream');
  }
  const base = (ctx) => 'http://' + ctx.header('host') + '/advertising';

  function materials(ctx, id, mimes) {
    return data.creatives[id].materials
      .map((m, i) => Object.assign({ index: i }, m))
      .filter((m) => !mimes || mimes.split(',').includes(MIME[m.type]))
      .map((m) => ({
        type: m.type, id: String(m.id || 0), w: String(m.w), h: String(m.h),
        url: `${base(ctx)}/material/${id}-${m.index}.${EXT[m.type]}`,
      }));
  }

  function pod(ctx, space, id, mimes) {
    const c = data.creatives[id];
    return {
      type: space.type, reset: '0', cta: c.cta, lyt: '',
      cu: `${base(ctx)}/landing/${id}?x=$(TOUCH_START_X)&y=$(TOUCH_START_Y)`,
      btu: `${base(ctx)}/track?pk=${space.pk}&cr=${id}`,
      mtr: materials(ctx, id, mimes),
    };
  }

  function vast(ctx, space, id) {
    const c = data.creatives[id];
    const t = (ev) => `<![CDATA[${base(ctx)}/track?pk=${space.pk}&cr=${id}&ev=${ev}]]>`;
    const events = ['creativeView', 'start', 'firstQuartile', 'midpoint', 'thirdQuartile', 'complete', 'closeLinear'];
    const files = materials(ctx, id).map((m) =>
      `<MediaFile delivery="progressive" type="${MIME[m.type]}" width="${m.w}" height="${m.h}"><![CDATA[${m.url}]]></MediaFile>`);
    return `<VAST version="3.0"><Ad id="${id}"><InLine><AdSystem>ad stand-in</AdSystem><AdTitle>${xml(c.title)}</AdTitle>`
      + `<Impression>${t('impression')}</Impression><Creatives><Creative><Linear><Duration>${c.duration}</Duration>`
      + `<TrackingEvents>${events.map((e) => `<Tracking event="${e}">${t(e)}</Tracking>`).join('')}</TrackingEvents>`
      + `<VideoClicks><ClickThrough><![CDATA[${base(ctx)}/landing/${id}]]></ClickThrough><ClickTracking>${t('click')}</ClickTracking></VideoClicks>`
      + `<MediaFiles>${files.join('')}</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>`;
  }

  api.post('/advertising/init', (ctx) => {
    const p = request(ctx);
    const space = p && data.spaces.find((s) => s.aid === p.aid);
    if (!space) return answer(ctx, JSON.stringify({ status: 'failure', errcode: p ? '40401' : '40001' }));
    answer(ctx, JSON.stringify({
      status: 'success', ad: space.aid, ru: '/advertising/request_ad', pk: space.pk,
      mv: data.mraidVersion, mj: `${base(ctx)}/mraid.js`,
    }));
  });

  api.post('/advertising/request_ad', (ctx) => {
    const p = request(ctx);
    const space = p && data.spaces.find((s) => s.pk === p.pk);
    if (!space) return answer(ctx, JSON.stringify({ status: 'failure', errcode: p ? '40402' : '40001' }));
    const turn = turns[space.pk] = (turns[space.pk] || 0) + 1;
    const id = space.creatives[(turn - 1) % space.creatives.length];
    if (space.type === 'video') return answer(ctx, vast(ctx, space, id));
    answer(ctx, JSON.stringify({ status: 'success', adpod: [pod(ctx, space, id, p.mimes)] }));
  });

  api.get('/advertising/mraid.js', (ctx) => ctx.send(200, mraid, 'application/javascript'));

  api.get(/^\/advertising\/material\/([\w-]+)-(\d+)\.(\w+)$/, (ctx) => {
    const [id, index] = ctx.args;
    const c = data.creatives[id];
    const m = c && c.materials[Number(index)];
    if (!m) return ctx.send(404, Buffer.from('no such material'), 'text/plain');
    if (m.type === 'img') return ctx.send(200, png(m.w, m.h, m.color), MIME.img);
    if (m.type === 'html') {
      return ctx.send(200, Buffer.from(`<html><head><meta name="viewport" content="width=${m.w}"/>`
        + `<script src="mraid.js"></script></head><body style="margin:0;background:#${m.color};color:#fff">`
        + `<h1>${xml(c.title)}</h1><button onclick="mraid.expand()">Expand</button>`
        + `<button onclick="mraid.open('${base(ctx)}/landing/${id}')">Open</button>`
        + `<button onclick="mraid.close()">Close</button></body></html>`), MIME.html);
    }
    // Not a playable stream: a placeholder with the video's name and size.
    return ctx.send(200, Buffer.from(`placeholder video ${id} ${m.w}x${m.h}`), MIME.video);
  });

  api.get(/^\/advertising\/landing\/([\w-]+)$/, (ctx) => {
    const c = data.creatives[ctx.args[0]];
    ctx.send(c ? 200 : 404, Buffer.from(`<html><body><h1>${xml(c ? c.title : 'no such ad')}</h1></body></html>`),
      'text/html; charset=utf-8');
  });

  api.get('/advertising/track', (ctx) => {
    tracks.push({ pk: ctx.query.pk, cr: ctx.query.cr, et: ctx.query.et || ctx.query.ev });
    return { code: 0 };
  });

  api.get('/advertising/tracks', (ctx) => ({ code: 0, data: tracks.filter((t) => t.pk === ctx.query.pk) }));
};
