// The player's paths. Programmes (video/program_detail, program_episodes, recommend) and
// channels (video/live_detail with a bill of yesterday and today, three hours a programme) from
// data/player.json; the client SDK's play URLs (video/play_url: the rates of an episode, members
// only for a members' programme or rate; video/tv_url, video/tv_playback_url); and their HLS
// media: a playlist per video and rate (kbps), and its 10 s segments of MPEG-TS null packets, as
// many bytes as the rate gives. Lengths: data/player_media.json, the programmes' episodes
// (f<vid>-<num>, one per episode), a channel live (live-<tid>, an hour) and a programme of the
// past (back-<tid>-<day>-<time>, three hours).
'use strict';
const accounts = require('../lib/accounts');

const NEED_VIP = 20082;

module.exports = (api) => {
  const acc = accounts(api);
  const data = api.load('player.json');
  const known = api.load('player_media.json');
  const media = {
    get(id) {
      if (known[id]) return known[id];
      const m = /^f(\w+)-\d+$/.exec(id);
      if (m && data.programmes[m[1]]) return { duration: data.programmes[m[1]].length };
      if (/^live-\w+$/.test(id)) return { duration: 3600 };
      if (/^back-\w+-[\w.:-]+$/.test(id)) return { duration: 10800 };
      return null;
    },
  };
  const programme = (vid) => data.programmes[vid];
  const sensor = (p) => ({ videoName: p.title, videoTag: p.tag, videoType: p.attr === '2' ? '剧集' : '单片', isCharge: !!p.vip, chargeType: p.vip ? 'vip' : '' });

  api.get('/video/program_detail', acc.withToken((ctx) => {
    const p = programme(ctx.query.vid);
    if (!p) return { code: 1, error: '节目不存在' };
    const episodes = p.episodes || 1;
    return {
      code: 0,
      data: {
        title: p.title, info: p.info, actor: p.actor, attr: p.attr, length: String(p.length),
        fdn_code: p.attr === '2' ? '' : 'f' + ctx.query.vid + '-1', playurl: '', itemcode: 'item-' + ctx.query.vid,
        result_code: 0, screen_direction: p.screen_direction || 0, drm: 0, ppv: 0,
        epCnt: String(episodes), epTotal: String(episodes), booCnt: '0', isFav: '0', isclose: '0', praiseCnt: '0',
        sensorObj: sensor(p),
      },
    };
  }));

  api.get('/video/program_episodes', acc.withToken((ctx) => {
    const p = programme(ctx.query.vid);
    if (!p || p.attr !== '2') return { code: 1, error: '没有剧集' };
    const list = [];
    for (let n = 1; n <= p.episodes; n++) list.push({ num: String(n), fdn_code: 'f' + ctx.query.vid + '-' + n, isTrailer: 0 });
    return { code: 0, data: { title: p.title, attr: p.attr, epCnt: String(p.episodes), epTotal: String(p.episodes), list } };
  }));

  api.get('/video/recommend', acc.withToken((ctx) => ({
    code: 0,
    data: data.recommend.filter((id) => id !== ctx.query.vid).map((id) => ({
      id, title: data.programmes[id].title, small_image1: api.base(ctx) + '/img/tile.png',
      screen_direction: data.programmes[id].screen_direction || 0,
    })),
  })));

  // The rates of one episode; a member-only rate or programme is refused to non-members.
  api.get('/video/play_url', acc.withToken((ctx, user) => {
    const p = programme(ctx.query.vid);
    if (!p || !media.get(ctx.query.fdn)) return { code: 1, error: '节目不存在' };
    const vip = !!(user && user.is_vip);
    if (p.vip && !vip) return { code: NEED_VIP, error: '亲，此节目为VIP会员专享，请开通VIP后观看' };
    return {
      code: 0,
      data: data.rates.map((r) => ({
        bitrate: r.bitrate, description: r.description, needVip: !!r.needVip && !vip, uri_unicom: '',
        uri: api.base(ctx) + '/hls/' + ctx.query.fdn + '/' + r.bitrate + '/index.m3u8',
      })),
    };
  }));

  const pad = (n) => (n < 10 ? '0' : '') + n;
  const WEEK = '日一二三四五六';
  // A channel's bill: yesterday and today, a programme every three hours; today's later ones
  // can't be played yet.
  const bill = (tid, now) => [1, 0].map((back) => {
    const day = new Date(now.getFullYear(), now.getMonth(), now.getDate() - back);
    const label = pad(day.getMonth() + 1) + '-' + pad(day.getDate());
    return {
      day: label + ' 周' + WEEK[day.getDay()],
      isToday: back === 0 ? '1' : '0',
      list: data.bill.map((title, i) => {
        const start = new Date(day.getFullYear(), day.getMonth(), day.getDate(), i * 3);
        const isNow = back === 0 && Math.floor(now.getHours() / 3) === i;
        return { time: pad(i * 3) + ':00', title, isNow: isNow ? '1' : '0', playurl: start <= now ? 'idtv:' + tid : '' };
      }),
    };
  });

  api.get('/video/live_detail', acc.withToken((ctx) => {
    const c = data.channels[ctx.query.tid];
    if (!c) return { code: 1, error: '频道不存在' };
    return {
      code: 0,
      data: { name: c.name, playurl: 'idtv:' + ctx.query.tid, room_id: c.room_id, tvs: bill(ctx.query.tid, new Date()) },
      sensorObj: { liveName: c.name, liveTag: '电视', liveType: 'tv', isCharge: false, chargeType: '' },
    };
  }));

  api.get('/video/tv_url', acc.withToken((ctx) => {
    if (!data.channels[ctx.query.tid]) return { code: 1, error: '频道不存在' };
    return { code: 0, data: { uri: api.base(ctx) + '/hls/live-' + ctx.query.tid + '/1300/index.m3u8', uri_unicom: '' } };
  }));

  // A programme of the past by the bill's day ("MM-dd") and time ("HH:mm"), or by its start and
  // end in seconds since 1970.
  api.get('/video/tv_playback_url', acc.withToken((ctx) => {
    const { tid, day, time } = ctx.query;
    if (!data.channels[tid] || !/^[\d:-]+$/.test(day || '') || !/^[\d:-]+$/.test(time || '')) return { code: 1, error: '没有这个节目' };
    return { code: 0, data: { uri: api.base(ctx) + '/hls/back-' + tid + '-' + day + '-' + time + '/1300/index.m3u8', uri_unicom: '' } };
  }));
  const SEGMENT = 10;
  const seconds = (video, i) => Math.min(SEGMENT, video.duration - i * SEGMENT);

  api.get(/^\/hls\/([^/]+)\/(\d+)\/index\.m3u8$/, (ctx) => {
    const video = media.get(ctx.args[0]);
    if (!video) return ctx.send(404, Buffer.from('no such video'), 'text/plain');
    let text = '#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:' + SEGMENT + '\n#EXT-X-MEDIA-SEQUENCE:0\n';
    for (let i = 0; i * SEGMENT < video.duration; i++) text += '#EXTINF:' + seconds(video, i) + '.0,\n' + i + '.ts\n';
    ctx.send(200, Buffer.from(text + '#EXT-X-ENDLIST\n'), 'application/vnd.apple.mpegurl');
  });

  api.get(/^\/hls\/([^/]+)\/(\d+)\/(\d+)\.ts$/, (ctx) => {
    const video = media.get(ctx.args[0]);
    const i = Number(ctx.args[2]);
    if (!video || i * SEGMENT >= video.duration) return ctx.send(404, Buffer.from('no such segment'), 'text/plain');
    const packets = Math.ceil(Number(ctx.args[1]) * 1000 / 8 * seconds(video, i) / 188);
    const data = Buffer.alloc(packets * 188, 0xff);
    for (let p = 0; p < packets; p++) data.set([0x47, 0x1f, 0xff, 0x10], p * 188);
    ctx.send(200, data, 'video/mp2t');
  });
};
