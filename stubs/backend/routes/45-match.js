// Paths of the match area: the match list (sport/match_history) with start times and live states
// computed from the clock, the room of a match (live/room_for_match) and, for a pay-per-view
// match, its video/tv_detail, the league table (activity/season_list) ranked from the results, a
// column's page (video/category_go) listing the programmes of the home block with that pid, and
// the campaign checks (attendance today, red-packet count, draws). Data: data/match.json, the home
// blocks of data/start.json, the single match price of data/member.json; accounts: lib/accounts.js.
'use strict';
const accounts = require('../lib/accounts');

module.exports = (api) => {
  const data = api.load('match.json');
  const start = api.load('start.json');
  const member = api.load('member.json');
  const acc = accounts(api);
  const attended = api.state.attended = api.state.attended || new Map();  // activity:uid -> day
  const today = () => new Date().toISOString().slice(0, 10);

  const tokenOf = (ctx) => ctx.query.token || ctx.body.token;
  const needToken = (ctx) => (acc.session(tokenOf(ctx)) ? null : { code: 10001, error: 'token invalid' });

  // Rounds with their matches; is_live: -1 over (two hours after the start), 0 on, 1 not started.
  api.post('/sport/match_history', (ctx) => {
    const refused = needToken(ctx);
    if (refused) return refused;
    const now = Math.floor(Date.now() / 1000);
    return {
      code: 0,
      data: data.rounds.map((r) => ({
        title: r.title,
        detail: r.matches.map((m) => {
          const t = now + Math.round(m.hours * 3600);
          return {
            live_id: m.live_id, home_name: m.home, guest_name: m.guest, match_round: r.round,
            start_time: String(t), is_live: now > t + 7200 ? -1 : (now >= t ? 0 : 1),
          };
        }),
      })),
    };
  });

  // A match's room: its chat room and its times (in seconds), on air for two hours from the start.
  const matchOf = (liveId) => data.rounds.flatMap((r) => r.matches).find((m) => m.live_id === liveId);
  api.get('/live/room_for_match', (ctx) => {
    const refused = needToken(ctx);
    if (refused) return refused;
    const room = data.rooms[ctx.query.live_id];
    if (!room) return { code: 40401, error: '直播间不存在' };
    const start = Math.floor(Date.now() / 1000) + Math.round(matchOf(ctx.query.live_id).hours * 3600);
    return { code: 0, data: Object.assign({ room_id: 'room-' + ctx.query.live_id, playurl: 'idtv:' + room.tid,
      tv_start_time: String(start), tv_end_time: String(start + 7200), live_enabled: 1, trailer_id: '', is_rec: 0 }, room) };
  });

  // A pay-per-view match is not shown to a signed-in user, who has not bought it (orders are
  // never paid: 70-member.js); the answer holds what the buy dialog shows. Others go on.
  api.get('/video/tv_detail', (ctx) => {
    const liveId = Object.keys(data.rooms).find((id) => data.rooms[id].pay_per_view && data.rooms[id].match_id === ctx.query.matchId);
    if (!liveId || !acc.userOf(ctx.query.token)) return api.NEXT;
    const room = data.rooms[liveId];
    const m = matchOf(liveId);
    return { code: 20078, error: '本场比赛需购买后观看', data: { match_id: room.match_id, match_type: room.match_type,
      price: member.singlePrice.sport, coupon_price: '0', home_name: m.home, guest_name: m.guest } };
  });

  // The table: 3 points a win, 1 a draw; ties go by goal difference, then goals scored.
  api.post('/activity/season_list', (ctx) => {
    const refused = needToken(ctx);
    if (refused) return refused;
    const rows = data.table.map((t) => ({
      team_name: t.team, games: t.win + t.draw + t.lose, win: t.win, draw: t.draw, lose: t.lose,
      goal: t.goals_for + ':' + t.goals_against, diff: t.goals_for - t.goals_against,
      score: t.win * 3 + t.draw, goals_for: t.goals_for,
    }));
    rows.sort((a, b) => b.score - a.score || b.diff - a.diff || b.goals_for - a.goals_for);
    return {
      code: 0,
      data: rows.map((r, i) => ({
        rank: i + 1, team_name: r.team_name, games: r.games, win: r.win, draw: r.draw, lose: r.lose,
        goal: r.goal, score: r.score,
      })),
    };
  });

  // A column's page: each programme links as videodetail::pid::name::image::attr, the form
  // ColumnViewActivity's web client opens in the player.
  const esc = (s) => String(s).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' })[c]);
  api.get('/video/category_go', (ctx) => {
    let block = null;
    for (const page of Object.values(start.homePages)) {
      for (const b of page.block || []) if (b.pid === ctx.query.pid) block = b;
    }
    const items = block ? block.content : [];
    const img = api.base(ctx) + '/img/tile.png';
    const body = '<h1>' + esc(block ? block.title : '栏目不存在') + '</h1><ul>' + items.map((c) => '<li><a href="'
      + esc(['videodetail', c.pid, c.title, img, c.attr].map(encodeURIComponent).join('::')) + '">'
      + esc(c.title) + '</a></li>').join('') + '</ul>';
    const text = '<!DOCTYPE html><html><head><meta charset="utf-8"><title>' + esc(block ? block.title : '')
      + '</title></head><body>' + body + '</body></html>';
    ctx.send(block ? 200 : 404, Buffer.from(text), 'text/html; charset=utf-8');
    return undefined;
  });

  // Campaigns: code "0" while the user has not drawn today (the app then shows the campaign page).
  const campaign = (ctx) => data.campaigns[ctx.query.activity_id];
  api.get('/nbachoujiang/nbachoujiang/istodayattend', (ctx) => {
    if (!campaign(ctx)) return { code: '2', error: '活动不存在' };
    if (!acc.users.has(ctx.query.user_id)) return { code: '3', error: '用户不存在' };
    return attended.get(ctx.query.activity_id + ':' + ctx.query.user_id) === today()
      ? { code: '1', error: '今天已经参加过了' } : { code: '0' };
  });

  // Red packets: one per jitui_count (the page's counter), none once the user has drawn today.
  api.get('/nbachoujiang/nbachoujiang/gethongbaocount', (ctx) => {
    if (!campaign(ctx)) return { code: '2', error: '活动不存在' };
    const done = attended.get(ctx.query.activity_id + ':' + ctx.query.user_id) === today();
    return { code: '0', count: done ? 0 : Math.max(0, parseInt(ctx.query.jitui_count, 10) || 0) };
  });

  // A draw, once a day per user: the prizes of the campaign in turn.
  const draw = (ctx) => {
    const c = campaign(ctx);
    if (!c) return { code: 2, error: '活动不存在' };
    const user = acc.userOf(ctx.query.token);
    if (!user) return { code: 20036, error: '请先登录' };
    const key = ctx.query.activity_id + ':' + user.uid;
    if (attended.get(key) === today()) return { code: 1, error: '今天已经参加过了' };
    attended.set(key, today());
    c.drawn = (c.drawn || 0) + 1;
    return { code: 0, data: { prize: c.prizes[(c.drawn - 1) % c.prizes.length] } };
  };
  api.get('/nbachoujiang/nbachoujiang/drawjituiprize', draw);
  api.get('/nbachoujiang/nbachoujiang/drawyuanxiaoprize', draw);
};
