// Paths of the live chat and text live pages. A channel of data/player.json is also a live
// room (live/interactive_info by its id; a match's room by its live id is the match area's): its
// chat room, on air now; video/tv_detail lets signed-in users watch it (other ids go on to the
// next route). Text live (activity/nbalive) serves a game of data/textlive.json: its line-up
// (roster_lineup: the first five of a side start) and its box score (boxscore: each side's score
// is the sum of its players' points). The team logos the page asks of media.example are served
// under /media (server.properties).
'use strict';
const fs = require('fs');
const path = require('path');
const accounts = require('../lib/accounts');

const NEED_LOGIN = 20013;

module.exports = (api) => {
  const acc = accounts(api);
  const channels = api.load('player.json').channels;
  const games = api.load('textlive.json').games;
  const logo = fs.readFileSync(path.join(__dirname, '..', 'data', 'tile.png'));

  const room = (tid) => {
    const c = channels[tid];
    if (!c) return { code: 1, error: '直播间不存在' };
    return {
      code: 0,
      data: {
        title: c.name, playurl: 'idtv:' + tid, room_id: c.room_id, tid, trailer_id: '', tv_start_time: '0',
        tv_end_time: '0', live_enabled: 1, match_id: '', match_type: '', is_rec: 0,
      },
    };
  };
  api.get('/live/interactive_info', acc.withToken((ctx) => room(ctx.query.pid)));

  api.get('/video/tv_detail', acc.withToken((ctx, user) => {
    if (!channels[ctx.query.tid]) return api.NEXT;
    if (!user) return { code: NEED_LOGIN, error: '登录后才能观看直播' };
    return { code: 0, data: { tid: ctx.query.tid, match_id: ctx.query.matchId || '' } };
  }));

  const POSITIONS = ['forward_1', 'forward_2', 'center', 'guard_1', 'guard_2'];
  const lineup = (id, game) => {
    const lineups = { Game_id: id, Home_team_id: game.home.Team_id, Visitor_team_id: game.visitor.Team_id };
    const players = [];
    for (const [side, name] of [[game.home, 'Home'], [game.visitor, 'Visitor']]) {
      side.players.forEach((p, i) => {
        if (i < POSITIONS.length) lineups[name + '_' + POSITIONS[i] + '_id'] = p.Person_id;
        players.push({ Person_id: p.Person_id, Team_id: side.Team_id, Player_status: 'ACTIVE', CN_Team_name: side.CN_name });
      });
    }
    return { Lineups: lineups, Players: players };
  };
  const figures = (p) => {
    const points = Number(p.Points);
    const three = Math.floor(points / 9);
    const ft = points % 2;
    const fg = (points - ft - three * 3) / 2 + three;
    return Object.assign({
      FG_made: String(fg), FG_attempted: String(fg * 2 + 1), Three_made: String(three), Three_attempted: String(three * 2 + 1),
      FT_made: String(ft), FT_attempted: String(ft), Offensive_rebounds: String(Math.floor(p.Total_rebounds / 3)),
      Defensive_rebounds: String(p.Total_rebounds - Math.floor(p.Total_rebounds / 3)), Steals: '1', Blocks: '0',
      BlocksAgainst: '0', Turnovers: '1', Fouls: '2',
    }, p);
  };
  const score = (side, name) => {
    const total = side.players.reduce((sum, p) => sum + Number(p.Points), 0);
    const s = { Team_id: side.Team_id, CN_name: side.CN_name };
    s[name + '_score'] = String(total);
    side.quarters.forEach((q, i) => { s['Qtr_' + (i + 1) + '_score'] = q; });
    return s;
  };
  const boxscore = (id, game) => {
    const playerData = {};
    for (const side of [game.home, game.visitor]) for (const p of side.players) playerData[p.Person_id] = figures(p);
    const teamData = {};
    teamData[game.home.Team_id] = game.home.team;
    teamData[game.visitor.Team_id] = game.visitor.team;
    return {
      GameInfo: { Game_id: id, Period: game.period, Game_clock: game.clock },
      PeriodTime: { Game_Status: game.status },
      Score: { Home: { Home_score: score(game.home, 'Home') }, Visitor: { Visitor_score: score(game.visitor, 'Visitor') } },
      TeamData: teamData,
      PlayerData: playerData,
    };
  };
  api.get('/activity/nbalive/', (ctx) => {
    const game = games[ctx.query.gameId];
    if (!game) return { code: 1, error: '没有这场比赛' };
    if (ctx.query.type === 'roster_lineup') return { code: 0, data: lineup(ctx.query.gameId, game) };
    if (ctx.query.type === 'boxscore') return { code: 0, data: boxscore(ctx.query.gameId, game) };
    return { code: 1, error: '没有这种数据' };
  });

  api.get(/^\/media\/nba\/(\d+)\.png$/, (ctx) => {
    ctx.send(200, logo, 'image/png');
    return undefined;
  });
};
